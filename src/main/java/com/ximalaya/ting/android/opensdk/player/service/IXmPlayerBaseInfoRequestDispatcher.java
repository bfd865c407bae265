/*
 * Carries the two outcomes of a track base-info request, success with a Track and failure with a
 * BaseInfoOnErrorModel, across processes over Binder. A caller holding an IBinder calls
 * Stub.asInterface and gets either the local object or a Proxy. The Proxy writes the argument into
 * a Parcel after the interface token and transacts it under a fixed code. The receiving
 * Stub.onTransact matches that code, rebuilds the argument, runs its own implementation and writes
 * the argument back so the Proxy can refresh the caller's object. When transact returns false, a
 * process-wide default kept in Proxy.sDefaultImpl takes the call.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.Binder;
import android.os.IInterface;

/**
 * 定义IXmPlayerBaseInfoRequestDispatcher的API.
 */
public interface IXmPlayerBaseInfoRequestDispatcher extends IInterface {
    /**
     * 本地Stub，接收并分发远程调用
     */
    public static abstract class Stub extends Binder implements IXmPlayerBaseInfoRequestDispatcher {
        /**
         * Interface token that the Proxy writes first and that onTransact checks with
         * enforceInterface; both sides must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.ximalaya.ting.android.opensdk.player.service.IXmPlayerBaseInfoRequestDispatcher";

        /**
         * 构造stub，将接口附加到对象上。
         */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object directly when caller and stub share a process, so no parceling happens.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * 将IBinder对象转换为所需的AIDL接口。如果本地对象，将返回真正的接口，否则返回代理。
         */
        public static IXmPlayerBaseInfoRequestDispatcher asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface returns non-null only for a binder living in this process; the
            // instanceof check also rules out a local object of another type registered under the
            // same descriptor.
            if (((iin != null) && (iin instanceof IXmPlayerBaseInfoRequestDispatcher))) {
                return ((IXmPlayerBaseInfoRequestDispatcher) iin);
            }
            // Otherwise the binder lives elsewhere, and each call must be parceled through a
            // Proxy.
            return new IXmPlayerBaseInfoRequestDispatcher.Stub.Proxy(obj);
        }

        /**
         * 返回此对象的默认实现
         */
        public static IXmPlayerBaseInfoRequestDispatcher getDefaultImpl() {
            return IXmPlayerBaseInfoRequestDispatcher.Stub.Proxy.sDefaultImpl;
        }

        /**
         * 设置此对象的默认实现
         */
        public static boolean setDefaultImpl(IXmPlayerBaseInfoRequestDispatcher impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (IXmPlayerBaseInfoRequestDispatcher.Stub.Proxy.sDefaultImpl != null) {
                // A second call fails even with the same impl, so the default can be set at most
                // once per process.
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // Null is ignored and reported as false, leaving the slot empty for a later call.
            if (impl != null) {
                IXmPlayerBaseInfoRequestDispatcher.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public android.os.IBinder asBinder() {
            // Locally the stub is its own binder, whereas Proxy returns the remote binder.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // The framework's descriptor query is answered without enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onTrackBaseInfoBackSuccess: {
                    // Rejects a parcel whose leading token is not DESCRIPTOR before anything else
                    // is read.
                    data.enforceInterface(descriptor);
                    com.ximalaya.ting.android.opensdk.model.track.Track _arg0;
                    // The int is the presence flag written by the Proxy: 0 means the caller passed
                    // null, and any other value means a Track follows.
                    if ((0 != data.readInt())) {
                        _arg0 = com.ximalaya.ting.android.opensdk.model.track.Track.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onTrackBaseInfoBackSuccess(_arg0);
                    // The exception status must come first because the Proxy reads it before the
                    // flag and the returned object.
                    reply.writeNoException();
                    if ((_arg0 != null)) {
                        reply.writeInt(1);
                        // Writing the argument back after the call lets changes made by the
                        // implementation reach the caller's object; PARCELABLE_WRITE_RETURN_VALUE
                        // marks it as a return value.
                        _arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onTrackBaseInfoBackError: {
                    data.enforceInterface(descriptor);
                    // Same layout as the success case: token, presence flag, then the error model,
                    // which is echoed back in the reply.
                    com.ximalaya.ting.android.opensdk.model.BaseInfoOnErrorModel _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.ximalaya.ting.android.opensdk.model.BaseInfoOnErrorModel.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onTrackBaseInfoBackError(_arg0);
                    reply.writeNoException();
                    if ((_arg0 != null)) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which handles the framework's own codes and
                    // returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Codes are offset from FIRST_CALL_TRANSACTION so they stay clear of system codes; Proxy
         * and Stub must agree on this order, success 0 and error 1.
         */
        public static final int TRANSACTION_onTrackBaseInfoBackSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_onTrackBaseInfoBackError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * IXmPlayerBaseInfoRequestDispatcher的代理.
         */
        public static class Proxy implements IXmPlayerBaseInfoRequestDispatcher {
            /**
             * Binder of the remote Stub; every call goes through its transact.
             */
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 请求Track基本信息成功后的返回
             */
            @Override
            public void onTrackBaseInfoBackSuccess(com.ximalaya.ting.android.opensdk.model.track.Track track) throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, including
                // when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((track != null)) {
                        _data.writeInt(1);
                        track.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // With flags 0 the call is not one-way, so transact blocks until the remote
                    // onTransact returns; a false result means the code went unhandled, and a set
                    // default then receives the same track locally without any reply being read.
                    boolean _status = mRemote.transact(IXmPlayerBaseInfoRequestDispatcher.Stub.TRANSACTION_onTrackBaseInfoBackSuccess, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onTrackBaseInfoBackSuccess(track);
                        return;
                    }
                    // readException rethrows an exception written by the remote side; otherwise a
                    // non-zero flag means the returned Track's fields are copied back into the
                    // caller's object.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        track.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 请求Track基本信息失败后的返回
             */
            @Override
            public void onTrackBaseInfoBackError(com.ximalaya.ting.android.opensdk.model.BaseInfoOnErrorModel error) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((error != null)) {
                        _data.writeInt(1);
                        error.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Mirrors the success path with the error code; on a false result the default
                    // implementation gets the same error object.
                    boolean _status = mRemote.transact(IXmPlayerBaseInfoRequestDispatcher.Stub.TRANSACTION_onTrackBaseInfoBackError, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onTrackBaseInfoBackError(error);
                        return;
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        error.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Process-wide fallback set through Stub.setDefaultImpl and read by getDefaultImpl; it
             * stays null until set.
             */
            public static IXmPlayerBaseInfoRequestDispatcher sDefaultImpl;
        }
    }

    /**
     * Both callbacks ignore their argument and asBinder returns null, so this implementation does
     * nothing and has no binder behind it.
     */
    public static class Default implements IXmPlayerBaseInfoRequestDispatcher {
        /**
         * 请求Track基本信息成功后的返回
         */
        @Override
        public void onTrackBaseInfoBackSuccess(com.ximalaya.ting.android.opensdk.model.track.Track track) throws android.os.RemoteException {
        }

        /**
         * 请求Track基本信息失败后的返回
         */
        @Override
        public void onTrackBaseInfoBackError(com.ximalaya.ting.android.opensdk.model.BaseInfoOnErrorModel error) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * 请求Track基本信息成功后的返回
     */
    public void onTrackBaseInfoBackSuccess(com.ximalaya.ting.android.opensdk.model.track.Track track) throws android.os.RemoteException;

    /**
     * 请求Track基本信息失败后的返回
     */
    public void onTrackBaseInfoBackError(com.ximalaya.ting.android.opensdk.model.BaseInfoOnErrorModel error) throws android.os.RemoteException;
}
