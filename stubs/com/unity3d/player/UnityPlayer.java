// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer): an empty view in place of
// the game's surface. UnitySendMessage prints each message as gameObject.method(message) on standard
// output and keeps the messages in order so the start example and the tests can read them.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** One message sent to a script method of a GameObject. */
    public static final class Message {
        public final String gameObject;
        public final String method;
        public final String message;

        Message(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + "." + method + "(" + message + ")";
        }
    }

    private static final List<Message> messages = new ArrayList<>();
    private boolean focused;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Message sent = new Message(gameObject, method, message);
        synchronized (messages) {
            messages.add(sent);
        }
        System.out.println(sent);
    }

    /** The messages sent so far, oldest first. */
    public static List<Message> sentMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public static void clearSentMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }

    public void windowFocusChanged(boolean hasFocus) {
        // Only stores the flag, which nothing reads; Unity's player passes the focus change on to
        // the engine.
        focused = hasFocus;
    }
}
