// Stand-in for the anti-cheat SDK's info publisher (com.gamesafe.ano.AnoInfoPublisher): only the
// receiver interface the game registers.
package com.gamesafe.ano;

public class AnoInfoPublisher {
    public interface AnoInfoReceiver {
        void onReceive(int anoInfoType, String info);
    }
}
