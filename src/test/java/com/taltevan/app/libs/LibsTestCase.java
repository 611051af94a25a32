package com.taltevan.app.libs;

import com.taltevan.app.AppTestCase;
import com.taltevan.app.utils.Common;

import org.junit.After;

/**
 * Talks to the server stand-in directly only to sign a user in or to read state back; the code
 * under test makes its own calls.
 */
public abstract class LibsTestCase extends AppTestCase {

    @After
    public void signOutOfTheApp() {
        Common.logout(null);
    }
}
