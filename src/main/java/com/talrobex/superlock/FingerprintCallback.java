/*
 * Binder glue that carries three fingerprint-result calls between processes. The receiving side
 * extends Stub and implements onError, onFailed and onSuccess, and onTransact unpacks each
 * incoming Parcel by its transaction code and calls the matching method. The sending side gets a
 * FingerprintCallback from asInterface. That is the local object when the binder lives in this
 * process, and otherwise a Proxy that writes the interface token and arguments and then transacts.
 * Codes, token and argument order must match on both sides.
 */
package com.talrobex.superlock;

/**
 * Binder interface of the fingerprint result callback (FingerprintAuthService's clients), in the
 * form the AIDL compiler gives for:
 * <pre>
 * interface FingerprintCallback {
 *     void onError(int errorCode, String errString);
 *     void onFailed();
 *     void onSuccess();
 * }
 * </pre>
 */
public interface FingerprintCallback extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements FingerprintCallback {
        /**
         * Token each proxy call writes first and each onTransact case checks with
         * enforceInterface; a binder sending a different token is rejected before any method runs.
         */
        private static final String DESCRIPTOR = "com.talrobex.superlock.FingerprintCallback";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order: onError is +0, onFailed
         * +1 and onSuccess +2. Changing one on only one side routes calls to the wrong method.
         */
        static final int TRANSACTION_onError = android.os.IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFailed = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onSuccess = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object, so callers in
            // the same process call it directly without parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static FingerprintCallback asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A null binder has already returned null; a binder registered in this process comes
            // back as itself, and any other binder is wrapped in a Proxy below.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof FingerprintCallback) {
                return (FingerprintCallback) iin;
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
                // Answers the framework's descriptor query; this case does no token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the proxy's write order: the int first, then the string.
                    int errorCode = data.readInt();
                    String errString = data.readString();
                    this.onError(errorCode, errString);
                    // Marks the reply as exception-free, so the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailed:
                    data.enforceInterface(DESCRIPTOR);
                    this.onFailed();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side object that forwards each call to the binder it wraps, using the same
         * descriptor and codes as Stub.
         */
        private static class Proxy implements FingerprintCallback {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onError(int errorCode, String errString) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    data.writeString(errString);
                    // Flags 0 makes this a two-way call, which blocks until the receiver's onError
                    // has returned.
                    mRemote.transact(TRANSACTION_onError, data, reply, 0);
                    // Rethrows on this side any exception the receiver wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFailed() throws android.os.RemoteException {
                call(TRANSACTION_onFailed);
            }

            @Override
            public void onSuccess() throws android.os.RemoteException {
                call(TRANSACTION_onSuccess);
            }

            /**
             * Shared path for the two calls that take no arguments: only the token is written,
             * followed by the same blocking transact and reply check.
             */
            private void call(int code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void onError(int errorCode, String errString) throws android.os.RemoteException;

    void onFailed() throws android.os.RemoteException;

    void onSuccess() throws android.os.RemoteException;
}
