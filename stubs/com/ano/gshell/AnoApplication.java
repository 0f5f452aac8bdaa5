// Stand-in for the anti-cheat shell application (com.ano.gshell.AnoApplication): a plain Application.
package com.ano.gshell;

import android.app.Application;

public class AnoApplication extends Application {
}
