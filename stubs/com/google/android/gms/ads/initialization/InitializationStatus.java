// Stand-in for the ads SDK's initialization status: ad services are not rebuilt here.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
