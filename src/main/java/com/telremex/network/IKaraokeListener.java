package com.telremex.network;

import Extasys.Network.TCP.Server.Listener.TCPClientConnection;

/**
 * What the KaraokeServer hands on from the phones (and the LED board) connected to it, as
 * MainActivity implements it. Called on the client's own thread; see KaraokeServer for which
 * command reaches which method and what goes back.
 */
public interface IKaraokeListener {
	void deviceDidConnected();

	void deviceDidDisconnected();

	void deviceInformLEDConnect();

	void deviceInformLEDUpdateFW();

	/** Answers the client later, on its own, with ServerPackage frames of the given command. */
	void deviceInformLEDSendStatus(TCPClientConnection client, int cmdID);

	byte[] deviceInformLEDSyncStatus(int cmd, byte[] data);

	byte[] adminUserCaptionCommand(int cmd, byte[] data);

	byte[] playingDetailCommand(int cmd, byte[] data);

	byte[] wifiVideoCommandCommandReceived(int cmdId, byte[] cmddata);

	byte[] usbStorageListCommandReceived(int cmdId, byte[] cmddata);

	boolean karaokePlaylistCommandReceived(byte[] lpValue);

	boolean karaokeRemoteCommandReceived(byte[] serverMsg);

	boolean karaokeXucXacCommand(byte[] cmddata);

	boolean karaokeTangHoaCommand(byte[] cmddata);

	boolean karaokeOnOffUserListCommand(byte[] cmddata);

	boolean karaokeControlLockCommand(int cmdId, byte[] cmddata);

	int karaokeModifyTocCommand(byte[] cmddata);

	int karaokeDownloadYouTubeCommand(byte[] cmddata);

	/** The path of the file to send back, or "" for none. */
	String karaokeLoadFileCommandReceived(int cmdId, byte[] cmddata);
}
