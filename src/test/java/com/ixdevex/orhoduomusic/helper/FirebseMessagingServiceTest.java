/*
 * Checks what the messaging service writes to the log. Two remote messages, one with data and one
 * without, are passed straight to onMessageReceived, followed by a new token. The lines logged
 * under the service's tag are then compared, in order, with the expected list.
 */
package com.ixdevex.orhoduomusic.helper;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebseMessagingServiceTest {

    /**
     * Gathers the message text of every log entry under the service's tag, in the order written,
     * so the test compares content and order together.
     */
    static List<String> logs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MyFirebseMessagingService.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void logsSenderPayloadAndToken() {
        MyFirebseMessagingService service = Robolectric.buildService(MyFirebseMessagingService.class).create().get();
        Bundle withData = new Bundle();
        withData.putString("from", "/topics/news");
        withData.putString("title", "New version");
        // The expected output shows that neither "from" nor this gcm.notification key appears in
        // the logged data payload; only the plain "title" entry does.
        withData.putString("gcm.notification.title", "New album");
        Bundle withoutData = new Bundle();
        withoutData.putString("from", "12345");

        service.onMessageReceived(new RemoteMessage(withData));
        // A message that has only a sender is expected to log its "From" line and no payload line.
        service.onMessageReceived(new RemoteMessage(withoutData));
        service.onNewToken("token-1");

        List<String> expected = new ArrayList<>();
        expected.add("From: /topics/news");
        expected.add("Message data payload: {title=New version}");
        expected.add("From: 12345");
        expected.add("Refreshed token: token-1");
        assertEquals(expected, logs());
    }
}
