/*
 * Cross-process callback contract that reports when a sound patch starts playing, when it
 * completes, and when it fails, built on the Android Binder/AIDL pattern. The receiving side
 * extends Stub, whose onTransact unpacks each call from a Parcel and invokes the matching method.
 * The sending side wraps an IBinder with asInterface, which returns either the local object or a
 * Proxy that packs the arguments and calls transact. Both sides must agree on the descriptor, the
 * transaction codes and the field order: a presence int, then the SoundPatchInfo if present, then,
 * for errors only, what and extra. Default is a no-op implementation.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;

public interface ISoundPatchStatusDispatcher extends IInterface {
	void onSoundPatchStartPlaySoundPatch(@Nullable SoundPatchInfo soundPatchInfo) throws RemoteException;

	void onSoundPatchCompletePlaySoundPatch(@Nullable SoundPatchInfo soundPatchInfo) throws RemoteException;

	void onSoundPatchError(@Nullable SoundPatchInfo soundPatchInfo, int what, int extra) throws RemoteException;

	public static abstract class Stub extends Binder implements ISoundPatchStatusDispatcher {
		/**
		 * Proxy writes this string as the interface token, and onTransact checks it with
		 * enforceInterface, which throws SecurityException on a mismatch.
		 */
		private static final String DESCRIPTOR = "com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher";

		/**
		 * The codes are numbered from FIRST_CALL_TRANSACTION in declaration order. Changing a
		 * number on only one side would send a call to the wrong method.
		 */
		public static final int TRANSACTION_onSoundPatchStartPlaySoundPatch = IBinder.FIRST_CALL_TRANSACTION;
		public static final int TRANSACTION_onSoundPatchCompletePlaySoundPatch = IBinder.FIRST_CALL_TRANSACTION + 1;
		public static final int TRANSACTION_onSoundPatchError = IBinder.FIRST_CALL_TRANSACTION + 2;


		public Stub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
			// returns it and asInterface can skip marshalling.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder from this process gives the object itself, so calls
		 * are direct. Any other binder is wrapped in a Proxy that goes through transact.
		 */
		public static ISoundPatchStatusDispatcher asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				return (ISoundPatchStatusDispatcher) (iin != null && iin instanceof ISoundPatchStatusDispatcher ? (ISoundPatchStatusDispatcher) iin : new ISoundPatchStatusDispatcher.Stub.Proxy(obj));
			}
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each case reads fields in exactly the order the matching Proxy method wrote them, then
		 * writes an empty no-exception reply that Proxy's readException consumes.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
			switch (code) {
				case TRANSACTION_onSoundPatchStartPlaySoundPatch:
					data.enforceInterface(DESCRIPTOR);
					SoundPatchInfo startInfo;
					// A presence flag of 0 means the caller passed null; a non-zero flag means a
					// SoundPatchInfo follows in the parcel.
					if (0 != data.readInt()) {
						startInfo = SoundPatchInfo.CREATOR.createFromParcel(data);
					} else {
						startInfo = null;
					}

					this.onSoundPatchStartPlaySoundPatch(startInfo);
					reply.writeNoException();
					return true;
				case TRANSACTION_onSoundPatchCompletePlaySoundPatch:
					data.enforceInterface(DESCRIPTOR);
					SoundPatchInfo completeInfo;
					if (0 != data.readInt()) {
						completeInfo = SoundPatchInfo.CREATOR.createFromParcel(data);
					} else {
						completeInfo = null;
					}

					this.onSoundPatchCompletePlaySoundPatch(completeInfo);
					reply.writeNoException();
					return true;
				case TRANSACTION_onSoundPatchError:
					data.enforceInterface(DESCRIPTOR);
					SoundPatchInfo errorInfo;
					if (0 != data.readInt()) {
						errorInfo = (SoundPatchInfo) SoundPatchInfo.CREATOR.createFromParcel(data);
					} else {
						errorInfo = null;
					}

					// what is read before extra, mirroring Proxy.onSoundPatchError; swapping the
					// two would silently exchange the codes.
					int what = data.readInt();
					int extra = data.readInt();
					this.onSoundPatchError(errorInfo, what, extra);
					reply.writeNoException();
					return true;
				// Answers the framework's descriptor query with this interface's name.
				case IBinder.INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				default:
					// Codes not handled here fall through to Binder's own handling.
					return super.onTransact(code, data, reply, flag);
			}
		}


		public static class Proxy implements ISoundPatchStatusDispatcher {
			/**
			 * Fallback implementation used when transact returns false. It is set once through
			 * Stub.setDefaultImpl.
			 */
			public static ISoundPatchStatusDispatcher sDefaultImpl;
			private IBinder mRemote;

			public Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public void onSoundPatchStartPlaySoundPatch(@Nullable SoundPatchInfo soundPatchInfo) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (soundPatchInfo != null) {
						_data.writeInt(1);
						soundPatchInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}

					// Flags 0 make the call synchronous, so it waits for the reply. A false status
					// means the remote did not handle the code; the default implementation, if
					// set, then takes the call and the reply is not read.
					boolean _status = this.mRemote.transact(Stub.TRANSACTION_onSoundPatchStartPlaySoundPatch, _data, _reply, 0);
					if (!_status && ISoundPatchStatusDispatcher.Stub.getDefaultImpl() != null) {
						ISoundPatchStatusDispatcher.Stub.getDefaultImpl().onSoundPatchStartPlaySoundPatch(soundPatchInfo);
						return;
					}

					// Rethrows in this process any exception the remote side recorded in the
					// reply.
					_reply.readException();
				} finally {
					// The finally block returns both Parcels to the pool even when transact throws
					// a RemoteException.
					_reply.recycle();
					_data.recycle();
				}

			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void onSoundPatchCompletePlaySoundPatch(@Nullable SoundPatchInfo soundPatchInfo) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (soundPatchInfo != null) {
						_data.writeInt(1);
						soundPatchInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}

					boolean _status = this.mRemote.transact(Stub.TRANSACTION_onSoundPatchCompletePlaySoundPatch, _data, _reply, 0);
					if (!_status && ISoundPatchStatusDispatcher.Stub.getDefaultImpl() != null) {
						ISoundPatchStatusDispatcher.Stub.getDefaultImpl().onSoundPatchCompletePlaySoundPatch(soundPatchInfo);
						return;
					}

					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void onSoundPatchError(@Nullable SoundPatchInfo soundPatchInfo, int what, int extra) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (soundPatchInfo != null) {
						_data.writeInt(1);
						soundPatchInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}

					// what goes before extra, the order Stub.onTransact reads them back.
					_data.writeInt(what);
					_data.writeInt(extra);
					boolean _status = this.mRemote.transact(Stub.TRANSACTION_onSoundPatchError, _data, _reply, 0);
					if (!_status && ISoundPatchStatusDispatcher.Stub.getDefaultImpl() != null) {
						ISoundPatchStatusDispatcher.Stub.getDefaultImpl().onSoundPatchError(soundPatchInfo, what, extra);
						return;
					}

					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}
		}

		/**
		 * The default can be set only once: any call after it is set throws IllegalStateException.
		 * Passing null while unset returns false and changes nothing.
		 */
		public static boolean setDefaultImpl(ISoundPatchStatusDispatcher impl) {
			if (ISoundPatchStatusDispatcher.Stub.Proxy.sDefaultImpl != null) {
				throw new IllegalStateException("setDefaultImpl() called twice");
			} else if (impl != null) {
				ISoundPatchStatusDispatcher.Stub.Proxy.sDefaultImpl = impl;
				return true;
			} else {
				return false;
			}
		}

		public static ISoundPatchStatusDispatcher getDefaultImpl() {
			return ISoundPatchStatusDispatcher.Stub.Proxy.sDefaultImpl;
		}
	}

	/**
	 * No-op implementation whose asBinder returns null. It can serve as a default where events are
	 * to be ignored.
	 */
	class Default implements ISoundPatchStatusDispatcher {
		@Override
		public IBinder asBinder() {
			return null;
		}

		@Override
		public void onSoundPatchStartPlaySoundPatch(@Nullable SoundPatchInfo soundPatchInfo) throws RemoteException {
		}

		@Override
		public void onSoundPatchCompletePlaySoundPatch(@Nullable SoundPatchInfo soundPatchInfo) throws RemoteException {
		}

		@Override
		public void onSoundPatchError(@Nullable SoundPatchInfo soundPatchInfo, int what, int extra) throws RemoteException {
		}
	}
}
