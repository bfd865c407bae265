/*
 * Creates notification channels on Android 8.0 and later and hands out NotificationCompat builders
 * bound to them: one channel for general notifications and one for the player control bar. Both
 * builder methods call createNotificationChannel before building, so a channel exists the first
 * time its id is used. Creation errors are printed and swallowed, so a builder is still returned.
 * Channel ids already created in this process are kept in a static set, so repeated builder calls
 * skip the system lookup.
 */
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class NotificationChannelUtils {
	private static final String DEFAULT_CHANNEL_ID = "default_channel";
	private static final String DEFAULT_CHANNEL_NAME = "默认通知";
	private static final int DEFAULT_CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_LOW;
	private static String PLAYER_CHANEL_VERSION = "#1";
	/**
	 * The id is a fixed prefix plus the version suffix, here "player#1". If the suffix changes,
	 * createNotificationChannel finds the old channel by its name and deletes it before creating
	 * the new id.
	 */
	private static String PLAYER_CHANNEL_ID = "player" + PLAYER_CHANEL_VERSION;
	private static String PLAYER_CHANNEL_NAME = "播放器控制栏";
	private static int PLAYER_CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_LOW;
	/**
	 * Holds ids created by this process. An id is added only after a successful create, not when a
	 * matching channel already existed.
	 */
	private static HashSet<String> mChannelMap = new HashSet<>();

	@TargetApi(Build.VERSION_CODES.O)
	private static void createNotificationChannel(Context context, String channelId, String channelName, int importance) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return;
		}
		if (context == null) {
			return;
		}
		// Already created in this process, so the system query is skipped.
		if (mChannelMap.contains(channelId)) {
			return;
		}
		NotificationManager notificationManager = SystemServiceManager.getNotificationManager(context);
		if (notificationManager == null) {
			return;
		}
		// Existing channels are searched by display name, not by id, stopping at the first match.
		// A null entry in the list ends the method without creating anything.
		List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
		NotificationChannel targetChannel = null;
		if (notificationChannels != null && !notificationChannels.isEmpty()) {
			Iterator<NotificationChannel> iterator = notificationChannels.iterator();
			while (iterator.hasNext()) {
				NotificationChannel channel = iterator.next();
				if (channel == null) {
					return;
				}
				if (TextUtils.equals(channelName, channel.getName())) {
					targetChannel = channel;
					break;
				}
			}
		}
		// Same name and same id means the channel is already in place. The id is not added to the
		// set here, so the next call queries the system again.
		if (targetChannel != null && TextUtils.equals(channelId, targetChannel.getId())) {
			return;
		}
		// Same name under another id, for example "player#0" against "player#1": the old channel
		// is removed so the name is not listed twice.
		if (targetChannel != null && !TextUtils.equals(channelId, targetChannel.getId())) {
			notificationManager.deleteNotificationChannel(targetChannel.getId());
		}
		// Vibration is off, with a single-zero pattern, and sound is cleared, so the channel stays
		// silent whatever its importance.
		NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
		channel.enableVibration(false);
		channel.setVibrationPattern(new long[]{0});
		channel.setSound(null, null);
		notificationManager.createNotificationChannel(channel);
		mChannelMap.add(channelId);
	}

	public static void createPersonalNotificationChannel(Context context) {
		try {
			createNotificationChannel(context, DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME, DEFAULT_CHANNEL_IMPORTANCE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On 8.0 and later, returns a builder tied to the default channel, with vibration, sound and
	 * defaults turned off and public lock-screen visibility. Below 8.0 it uses the channel-less
	 * constructor, because channels do not exist there.
	 */
	public static NotificationCompat.Builder newNotificationBuilder(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				createNotificationChannel(context, DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME, DEFAULT_CHANNEL_IMPORTANCE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID);
			builder.setVibrate(new long[]{0});
			builder.setSound(null);
			builder.setDefaults(0);
			builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
			return builder;
		} else {
			return new NotificationCompat.Builder(context);
		}
	}

	/**
	 * Same as newNotificationBuilder, but tied to the player channel id.
	 */
	public static NotificationCompat.Builder newPlayerNotificationBuilder(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				createNotificationChannel(context, PLAYER_CHANNEL_ID, PLAYER_CHANNEL_NAME, PLAYER_CHANNEL_IMPORTANCE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PLAYER_CHANNEL_ID);
			builder.setVibrate(new long[]{0});
			builder.setSound(null);
			builder.setDefaults(0);
			builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
			return builder;
		} else {
			return new NotificationCompat.Builder(context);
		}
	}
}
