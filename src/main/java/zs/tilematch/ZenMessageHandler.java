/*
 * Turns the data map of an incoming Firebase Cloud Messaging message into a JSON object string and
 * forwards it to the push message listener through the FcmMessageHandler base. If the JSON
 * conversion throws, an empty string is forwarded instead.
 */
package zs.tilematch;

import android.annotation.SuppressLint;

import com.google.firebase.messaging.RemoteMessage;

import de.golfgl.gdxpushmessages.FcmMessageHandler;

import org.json.JSONObject;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class ZenMessageHandler extends FcmMessageHandler {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Pass the message data on as a JSON string
        String dataMessage = "";
        try {
            JSONObject jsonObject = new JSONObject(remoteMessage.getData());
            dataMessage = jsonObject.toString();
        }catch (Exception e){}
        callPushMessageListenerOnMessageArrived(dataMessage);
    }
}
