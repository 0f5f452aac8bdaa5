// Stand-in for the anti-cheat SDK (com.gamesafe.ano.AnoSdk): it keeps what it is given and detects
// nothing, so decAnoInfo answers "-1".
package com.gamesafe.ano;

public class AnoSdk {
    private static int gameId;
    private static String gameKey;
    private static AnoInfoPublisher.AnoInfoReceiver receiver;
    private static int accountType;
    private static String userId;
    private static boolean resumed;

    public static void initEx(int id, String key) {
        gameId = id;
        gameKey = key;
    }

    public static void registAnoInfoReceiver(AnoInfoPublisher.AnoInfoReceiver infoReceiver) {
        receiver = infoReceiver;
    }

    public static void setUserInfo(int type, String id) {
        accountType = type;
        userId = id;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static String decAnoInfo(String info) {
        return "-1";
    }
}
