// Stand-in for gdx-pushmessages' listener interface: what the game implements to receive push messages.
package de.golfgl.gdxpushmessages;

public interface IPushMessageListener {
    void onRegistrationTokenRetrieved(String token);

    void onPushMessageArrived(String payload);
}
