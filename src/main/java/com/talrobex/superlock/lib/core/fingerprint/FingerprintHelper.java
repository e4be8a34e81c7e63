/*
 * Process-wide wrapper around the compat fingerprint manager, built from the AppContext
 * application context on the first getInstance call. Callers check availability (hardware present
 * and at least one finger enrolled), start an authentication that reports to their own callback,
 * and cancel the pending one through the stored CancellationSignal. The enabled flag is only
 * stored for callers; authenticate does not consult it.
 */
package com.talrobex.superlock.lib.core.fingerprint;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.talrobex.framework.utils.AppContext;

/**
 * <pre>
 *     desc   : 指纹帮助类
 * </pre>
 */
public class FingerprintHelper {

    private boolean enabled;
    private FingerprintManagerCompat fingerprintManager;
    /**
     * Signal of the latest authenticate call; each call replaces it and cancelAuthentication
     * clears it, so only the most recent authentication can be cancelled here.
     */
    private CancellationSignal cancellationSignal;

    public static FingerprintHelper getInstance() {
        return FingerprintHelper.Holder.INSTANCE;
    }

    private FingerprintHelper() {
        if (fingerprintManager == null) {
            fingerprintManager = FingerprintManagerCompat.from(AppContext.getContext());
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasEnrolledFingerprints() {
        return fingerprintManager.hasEnrolledFingerprints();
    }

    public boolean isHardwareDetected() {
        return fingerprintManager.isHardwareDetected();
    }

    public boolean isFingerprintAvailable(){
        // Both must hold: hardware with no enrolled finger gives false.
        return isHardwareDetected()&&hasEnrolledFingerprints();
    }

    public void authenticate(FingerprintManagerCompat.AuthenticationCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("AuthenticationCallback is null");
        }
        if (fingerprintManager == null) {
            throw new IllegalStateException("must call init before");
        }
        // A new signal for each call, because a cancelled signal stays cancelled; a second call
        // before cancelling drops the reference to the first.
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(null, 0, cancellationSignal, callback, null);
    }

    public void cancelAuthentication() {
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * Loaded on the first getInstance call, so the manager is created lazily and class
     * initialisation yields exactly one instance.
     */
    private static class Holder {
        static final FingerprintHelper INSTANCE = new FingerprintHelper();
    }
}
