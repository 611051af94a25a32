/*
 * A Dialog subclass that only passes its context to Dialog and adds nothing else.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.Context;

public class FlightChangeMetadataSearhDialog extends Dialog {
    public FlightChangeMetadataSearhDialog(Context context) {
        super(context);
    }
}
