// Stand-in for the ads SDK's initializer: ad services are not rebuilt here. It reaches no network
// and reports the initialization as complete at once.
package b.c.b.a.e.a;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ay1 {
    private static final ay1 instance = new ay1();

    public static ay1 a() {
        return instance;
    }

    public void a(Context context, String applicationCode, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {});
    }
}
