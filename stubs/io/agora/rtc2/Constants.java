// Stand-in for the Agora RTC SDK's io.agora.rtc2.Constants: the client roles and the offline reason the stand-in uses.
package io.agora.rtc2;

public class Constants {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    public static final int USER_OFFLINE_QUIT = 0;
}
