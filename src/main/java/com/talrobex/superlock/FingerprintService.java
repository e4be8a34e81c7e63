/*
 * Binder glue for starting and cancelling fingerprint authentication. A caller gets the interface
 * through asInterface and passes a FingerprintCallback to startFingerprintAuth. The proxy sends
 * that callback as a binder, and the Stub's onTransact turns it back into a FingerprintCallback (a
 * callback Proxy when it lives in another process) before calling the implementation, which can
 * then report through it. cancelFingerprintAuth carries only the token.
 */
package com.talrobex.superlock;

/**
 * Binder interface of FingerprintAuthService, in the form the AIDL compiler gives for:
 * <pre>
 * interface FingerprintService {
 *     void startFingerprintAuth(FingerprintCallback callback);
 *     void cancelFingerprintAuth();
 * }
 * </pre>
 */
public interface FingerprintService extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements FingerprintService {
        /**
         * Differs from the callback's descriptor, so each interface accepts only its own token.
         */
        private static final String DESCRIPTOR = "com.talrobex.superlock.FingerprintService";
        /**
         * Start is FIRST_CALL_TRANSACTION and cancel is the next code; proxy and stub must agree
         * on both.
         */
        static final int TRANSACTION_startFingerprintAuth = android.os.IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_cancelFingerprintAuth = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static FingerprintService asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder registered in this process is returned as itself and skips parceling; any
            // other binder is wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof FingerprintService) {
                return (FingerprintService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                // Descriptor query from the framework, answered without a token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startFingerprintAuth:
                    data.enforceInterface(DESCRIPTOR);
                    // When the proxy sent a null binder, readStrongBinder gives null and
                    // asInterface passes that null on to startFingerprintAuth.
                    this.startFingerprintAuth(FingerprintCallback.Stub.asInterface(data.readStrongBinder()));
                    // An empty exception header lets the proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cancelFingerprintAuth:
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelFingerprintAuth();
                    reply.writeNoException();
                    return true;
                default:
                    // Codes other than the two above go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side object that parcels each call for the wrapped remote binder.
         */
        private static class Proxy implements FingerprintService {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void startFingerprintAuth(FingerprintCallback callback) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is still written as a null binder, so the receiver always
                    // has one binder slot to read.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 make the call two-way, so it blocks until the service's
                    // startFingerprintAuth has returned.
                    mRemote.transact(TRANSACTION_startFingerprintAuth, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelFingerprintAuth() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the token, because cancel takes no arguments; this call also
                    // blocks until the service returns.
                    mRemote.transact(TRANSACTION_cancelFingerprintAuth, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void startFingerprintAuth(FingerprintCallback callback) throws android.os.RemoteException;

    void cancelFingerprintAuth() throws android.os.RemoteException;
}
