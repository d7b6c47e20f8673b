/*
 * Declares the twenty calls a client makes into the upload service and carries them over Binder. A
 * caller's Proxy writes the interface token and the arguments into a Parcel in a fixed order. It
 * then transacts with code FIRST_CALL_TRANSACTION plus the method's index and reads back any
 * exception. The service's Stub.onTransact checks the token, reads the same fields in the same
 * order and calls its own implementation. The write order in each Proxy method must match the read
 * order in its switch case, and both sides must use the same indices.
 */
package com.valravia.hubble.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.SystemInfo;

import java.util.Map;

/**
 * Binder interface of the Hubble upload service (UploadService, in its own process), written as
 * the AIDL compiler would: Stub is the service side, Stub.asInterface gives the caller the local
 * Stub in the same process or a Proxy that marshals each call across processes.
 */
public interface IMessageManager extends IInterface {
    /**
     * Nine arguments travel as ints, strings and two optional parcelables, with each boolean sent
     * as 1 or 0.
     */
    void init(boolean restrictNetwork, int reportNetwork, String reportMode, int delayCount, int reportCount, String debug, boolean enableCollectUserData, SystemInfo systemInfo, AppInfo appInfo) throws RemoteException;

    void setReportNetwork(int status) throws RemoteException;

    void setRestrictNetwork(boolean isRestrict) throws RemoteException;

    /**
     * Raw Map: its values must be types Parcel.writeMap can write, and the service reads it back
     * as a HashMap using this class's loader.
     */
    void singleSend(Map obj) throws RemoteException;

    void addMessage(Message message) throws RemoteException;

    void setReportCount(int count) throws RemoteException;

    void setDelayCount(int delayCount) throws RemoteException;

    void setReportMode(String reportMode) throws RemoteException;

    void setEnableCollectUserData(boolean isAllow) throws RemoteException;

    void sendDBMessage() throws RemoteException;

    void setDebug(String level) throws RemoteException;

    void setSystemInfo(SystemInfo info) throws RemoteException;

    void setDefaultAppInfo(AppInfo appInfo) throws RemoteException;

    void sendAppStartEvent() throws RemoteException;

    void setTimeTaskInterval(int time) throws RemoteException;

    void startTimerTask() throws RemoteException;

    void stopTimerTask() throws RemoteException;

    void onAppStateChanged(int status) throws RemoteException;

    void sendPerformanceMessage(Message message) throws RemoteException;

    void sendInstantMessage(Message message) throws RemoteException;

    /**
     * Service side: an implementation extends Stub, and Binder delivers incoming remote
     * transactions to onTransact on a binder thread.
     */
    abstract class Stub extends Binder implements IMessageManager {
        /**
         * Token that every Proxy call writes and enforceInterface checks; both processes must use
         * the same text.
         */
        private static final String DESCRIPTOR = "com.valravia.hubble.sdk.IMessageManager";

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface finds it within
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process gives the Stub itself, so calls are
         * direct Java calls with no parceling. Any other binder gets a new Proxy.
         */
        public static IMessageManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMessageManager) {
                return (IMessageManager) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // In the local case the Stub is itself the binder handed to clients.
            return this;
        }

        /**
         * Writes a presence flag before the object: 0 for null, or 1 followed by the object's own
         * fields.
         */
        static void writeParcelable(Parcel data, Parcelable value) {
            if (value == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                value.writeToParcel(data, 0);
            }
        }

        /**
         * Mirrors writeParcelable: a flag of 0 reads back as null without consuming any more of
         * the parcel.
         */
        static <T> T readParcelable(Parcel data, Parcelable.Creator<T> creator) {
            return data.readInt() != 0 ? creator.createFromParcel(data) : null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The framework's descriptor query is answered before enforceInterface, because it
            // carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Throws SecurityException when the token does not match, so a transaction meant for
            // another interface is rejected before any field is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case FIRST_CALL_TRANSACTION + 0:
                    // Reads follow Proxy.init's write order exactly: flag, int, string, int, int,
                    // string, flag, SystemInfo, AppInfo; reportMode comes before delayCount and
                    // reportCount.
                    init(data.readInt() != 0, data.readInt(), data.readString(), data.readInt(), data.readInt(), data.readString(), data.readInt() != 0, readParcelable(data, SystemInfo.CREATOR), readParcelable(data, AppInfo.CREATOR));
                    break;
                case FIRST_CALL_TRANSACTION + 1:
                    // From index 1 on, each case reads exactly what its Proxy method writes, one
                    // to one.
                    setReportNetwork(data.readInt());
                    break;
                case FIRST_CALL_TRANSACTION + 2:
                    setRestrictNetwork(data.readInt() != 0);
                    break;
                case FIRST_CALL_TRANSACTION + 3:
                    // Map values are rebuilt with this class's loader, so any custom value class
                    // must be visible to it.
                    singleSend(data.readHashMap(getClass().getClassLoader()));
                    break;
                case FIRST_CALL_TRANSACTION + 4:
                    addMessage(readParcelable(data, Message.CREATOR));
                    break;
                case FIRST_CALL_TRANSACTION + 5:
                    setReportCount(data.readInt());
                    break;
                case FIRST_CALL_TRANSACTION + 6:
                    setDelayCount(data.readInt());
                    break;
                case FIRST_CALL_TRANSACTION + 7:
                    setReportMode(data.readString());
                    break;
                case FIRST_CALL_TRANSACTION + 8:
                    setEnableCollectUserData(data.readInt() != 0);
                    break;
                case FIRST_CALL_TRANSACTION + 9:
                    sendDBMessage();
                    break;
                case FIRST_CALL_TRANSACTION + 10:
                    setDebug(data.readString());
                    break;
                case FIRST_CALL_TRANSACTION + 11:
                    setSystemInfo(readParcelable(data, SystemInfo.CREATOR));
                    break;
                case FIRST_CALL_TRANSACTION + 12:
                    setDefaultAppInfo(readParcelable(data, AppInfo.CREATOR));
                    break;
                case FIRST_CALL_TRANSACTION + 13:
                    sendAppStartEvent();
                    break;
                case FIRST_CALL_TRANSACTION + 14:
                    setTimeTaskInterval(data.readInt());
                    break;
                case FIRST_CALL_TRANSACTION + 15:
                    startTimerTask();
                    break;
                case FIRST_CALL_TRANSACTION + 16:
                    stopTimerTask();
                    break;
                case FIRST_CALL_TRANSACTION + 17:
                    onAppStateChanged(data.readInt());
                    break;
                case FIRST_CALL_TRANSACTION + 18:
                    // Performance and instant messages use the same presence-flagged Message
                    // encoding as addMessage.
                    sendPerformanceMessage(readParcelable(data, Message.CREATOR));
                    break;
                case FIRST_CALL_TRANSACTION + 19:
                    sendInstantMessage(readParcelable(data, Message.CREATOR));
                    break;
                // Unknown codes go to Binder's default handling, which handles framework codes and
                // returns false for the rest.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // This marker is what Proxy.call's readException consumes, so the caller sees a normal
            // return.
            reply.writeNoException();
            return true;
        }

        /**
         * Client side used across processes: each method builds a fresh parcel, fills it and hands
         * it to call, which owns both parcels from then on.
         */
        private static class Proxy implements IMessageManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so asInterface on it again yields another Proxy.
                return mRemote;
            }

            /**
             * Flags 0 makes this a two-way call that blocks until the service's onTransact
             * returns. Both parcels are recycled even on failure, so data must not be used after
             * this returns.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // transact throws RemoteException, for example DeadObjectException when the
                    // service process has died.
                    mRemote.transact(code, data, reply, 0);
                    // Consumes the no-exception marker, or rethrows the exception the reply
                    // carries.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Every request starts with the token that enforceInterface checks on the other side.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void init(boolean restrictNetwork, int reportNetwork, String reportMode, int delayCount, int reportCount, String debug, boolean enableCollectUserData, SystemInfo systemInfo, AppInfo appInfo) throws RemoteException {
                Parcel data = start();
                // Booleans are written as 1 or 0, matching the != 0 reads in onTransact.
                data.writeInt(restrictNetwork ? 1 : 0);
                data.writeInt(reportNetwork);
                data.writeString(reportMode);
                data.writeInt(delayCount);
                data.writeInt(reportCount);
                data.writeString(debug);
                data.writeInt(enableCollectUserData ? 1 : 0);
                // Null infos are allowed: the presence flag lets the service receive null.
                writeParcelable(data, systemInfo);
                writeParcelable(data, appInfo);
                call(FIRST_CALL_TRANSACTION + 0, data);
            }

            @Override
            public void setReportNetwork(int status) throws RemoteException {
                Parcel data = start();
                data.writeInt(status);
                call(FIRST_CALL_TRANSACTION + 1, data);
            }

            @Override
            public void setRestrictNetwork(boolean isRestrict) throws RemoteException {
                Parcel data = start();
                data.writeInt(isRestrict ? 1 : 0);
                call(FIRST_CALL_TRANSACTION + 2, data);
            }

            @Override
            public void singleSend(Map obj) throws RemoteException {
                Parcel data = start();
                // Entries use Parcel's generic value encoding, and a value type it cannot write
                // makes writeMap throw.
                data.writeMap(obj);
                call(FIRST_CALL_TRANSACTION + 3, data);
            }

            @Override
            public void addMessage(Message message) throws RemoteException {
                Parcel data = start();
                // A null message reaches the service's addMessage as null.
                writeParcelable(data, message);
                call(FIRST_CALL_TRANSACTION + 4, data);
            }

            @Override
            public void setReportCount(int count) throws RemoteException {
                Parcel data = start();
                data.writeInt(count);
                call(FIRST_CALL_TRANSACTION + 5, data);
            }

            @Override
            public void setDelayCount(int delayCount) throws RemoteException {
                Parcel data = start();
                data.writeInt(delayCount);
                call(FIRST_CALL_TRANSACTION + 6, data);
            }

            @Override
            public void setReportMode(String reportMode) throws RemoteException {
                Parcel data = start();
                data.writeString(reportMode);
                call(FIRST_CALL_TRANSACTION + 7, data);
            }

            @Override
            public void setEnableCollectUserData(boolean isAllow) throws RemoteException {
                Parcel data = start();
                data.writeInt(isAllow ? 1 : 0);
                call(FIRST_CALL_TRANSACTION + 8, data);
            }

            @Override
            public void sendDBMessage() throws RemoteException {
                Parcel data = start();
                // Only the token is sent, so the matching case reads nothing else.
                call(FIRST_CALL_TRANSACTION + 9, data);
            }

            @Override
            public void setDebug(String level) throws RemoteException {
                Parcel data = start();
                data.writeString(level);
                call(FIRST_CALL_TRANSACTION + 10, data);
            }

            @Override
            public void setSystemInfo(SystemInfo info) throws RemoteException {
                Parcel data = start();
                writeParcelable(data, info);
                call(FIRST_CALL_TRANSACTION + 11, data);
            }

            @Override
            public void setDefaultAppInfo(AppInfo appInfo) throws RemoteException {
                Parcel data = start();
                writeParcelable(data, appInfo);
                call(FIRST_CALL_TRANSACTION + 12, data);
            }

            @Override
            public void sendAppStartEvent() throws RemoteException {
                Parcel data = start();
                call(FIRST_CALL_TRANSACTION + 13, data);
            }

            @Override
            public void setTimeTaskInterval(int time) throws RemoteException {
                Parcel data = start();
                data.writeInt(time);
                call(FIRST_CALL_TRANSACTION + 14, data);
            }

            @Override
            public void startTimerTask() throws RemoteException {
                Parcel data = start();
                call(FIRST_CALL_TRANSACTION + 15, data);
            }

            @Override
            public void stopTimerTask() throws RemoteException {
                Parcel data = start();
                call(FIRST_CALL_TRANSACTION + 16, data);
            }

            @Override
            public void onAppStateChanged(int status) throws RemoteException {
                Parcel data = start();
                data.writeInt(status);
                call(FIRST_CALL_TRANSACTION + 17, data);
            }

            @Override
            public void sendPerformanceMessage(Message message) throws RemoteException {
                Parcel data = start();
                writeParcelable(data, message);
                call(FIRST_CALL_TRANSACTION + 18, data);
            }

            @Override
            public void sendInstantMessage(Message message) throws RemoteException {
                Parcel data = start();
                writeParcelable(data, message);
                // Index 19 is the highest in use; onTransact has no case above it.
                call(FIRST_CALL_TRANSACTION + 19, data);
            }
        }
    }
}
