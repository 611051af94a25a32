package com.taltevan.app.trips;

import android.content.Intent;

import com.taltevan.app.activity.ContactListActivity;
import com.taltevan.app.activity.RequestPermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/** The phone contacts to invite (reached from the friend finder's invite row). */
public class ContactListActivityTest extends TripsTestCase {

    @Test
    public void withoutTheContactsPermissionItIsAskedFor() {
        ContactListActivity activity = Robolectric.buildActivity(ContactListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactListActivity.class)).setup().get();
        Intent ask = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), ask.getComponent().getClassName());
    }
}
