// Stand-in for gdx-pushmessages' FcmMessageHandler (a FirebaseMessagingService), which no registry here serves:
// callPushMessageListenerOnMessageArrived(payload) hands the payload on to the running game.
package de.golfgl.gdxpushmessages;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.badlogic.gdx.Gdx;
import com.google.firebase.messaging.RemoteMessage;

public class FcmMessageHandler extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    protected void callPushMessageListenerOnMessageArrived(String payload) {
        if (Gdx.app != null && Gdx.app.getApplicationListener() instanceof IPushMessageListener) {
            ((IPushMessageListener) Gdx.app.getApplicationListener()).onPushMessageArrived(payload);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
