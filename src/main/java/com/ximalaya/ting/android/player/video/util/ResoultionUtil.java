/*
 * Translates between a single flat track number and ExoPlayer's per-renderer selection overrides
 * for video, and turns track formats into readable names for logging. The flat number counts every
 * track of every group of a video renderer in order, so with groups of 2 and 3 tracks, number 3
 * means group 1, track 1. changeResoultionIfExists walks that numbering to install an override on
 * the selector, and getResolution walks the same numbering to read the override back.
 * printLogsForResolution dumps every video, audio and text track with its support and use, and the
 * name builders only feed that log text.
 */
package com.ximalaya.ting.android.player.video.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.Locale;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

public class ResoultionUtil {


    /**
     * Both 6 and 7 channels read as 5.1, and counts such as 3, 4 or 5 fall to the generic surround
     * text. NO_VALUE or anything below 1 gives an empty string, which joinWithSeparator then
     * drops.
     */
    private static String buildAudioChannelString(Format format) {
        int channelCount = format.channelCount;
        if (channelCount == Format.NO_VALUE || channelCount < 1) {
            return "";
        }
        switch (channelCount) {
            case 1:
                return "Mono";
            case 2:
                return "Stereo";
            case 6:
            case 7:
                return "5.1 surround sound";
            case 8:
                return "7.1 surround sound";
            default:
                return "Surround sound";
        }
    }

    /**
     * Converts bits per second to megabits with two decimals, e.g. 2500000 becomes "2.50 Mbps"; an
     * unknown bitrate yields an empty part.
     */
    private static String buildBitrateString(Format format) {
        int bitrate = format.bitrate;
        return bitrate == Format.NO_VALUE
                ? "" : String.format("%1$.2f Mbps", bitrate / 1000000f);
    }

    private static String buildLabelString(Format format) {
        return (TextUtils.isEmpty(format.label)) ? "" : format.label;
    }

    /**
     * Language and role are joined first; only when both are empty does the format's label take
     * their place.
     */
    private static String buildLanguageOrLabelString(Format format) {
        String languageAndRole =
                joinWithSeparator(buildLanguageString(format), buildRoleString(format));
        return TextUtils.isEmpty(languageAndRole) ? buildLabelString(format) : languageAndRole;
    }

    /**
     * An empty or "und" (undetermined) language gives nothing. Locale.forLanguageTag exists only
     * from API 21, so older systems build the Locale from the raw string, and getDisplayName
     * renders it in the device's default locale.
     */
    private static String buildLanguageString(Format format) {
        String language = format.language;
        if (TextUtils.isEmpty(language) || "und".equals(language)) {
            return "";
        }
        return (Util.SDK_INT >= 21 ? Locale.forLanguageTag(language) : new Locale(language)).getDisplayName();
    }

    /**
     * Both dimensions must be known, e.g. 1280 and 720 give "1280 X 720"; if either is NO_VALUE
     * the part is empty.
     */
    private static String buildResolutionString(Format format) {
        int width = format.width;
        int height = format.height;
        return width == Format.NO_VALUE || height == Format.NO_VALUE
                ? "" : width + " X " + height;
    }

    /**
     * Role words are appended with no separator, so a track flagged alternate and caption yields
     * "AlternateCC"; caption and describes-music-and-sound both map to "CC".
     */
    private static String buildRoleString(Format format) {
        int roleFlags = format.roleFlags;
        String roles = "";
        if ((roleFlags & C.ROLE_FLAG_ALTERNATE) != 0) {
            roles += "Alternate";
        }
        if ((roleFlags & C.ROLE_FLAG_SUPPLEMENTARY) != 0) {
            roles += "Supplementary";
        }
        if ((format.roleFlags & C.ROLE_FLAG_COMMENTARY) != 0) {
            roles += "Commentary";
        }
        if ((format.roleFlags & (C.ROLE_FLAG_CAPTION | C.ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND)) != 0) {
            roles += "CC";
        }
        return roles;
    }

    /**
     * 即时切换码率
     */
    public static boolean changeResoultionIfExists(@NonNull DefaultTrackSelector selector, int resolution) {
        boolean hasOverride = false;
        int groupIndex = -1;
        DefaultTrackSelector.SelectionOverride selectionOverride = null;
        int i, j;
        DefaultTrackSelector.Parameters parameters;

        // Without mapped track info there is no track layout yet, so nothing can be selected and
        // false is returned.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return hasOverride;
        }
        parameters = selector.getParameters();
        if (parameters == null) {
            return hasOverride;
        }
        // Only the first renderer that isVideoTrackType accepts is handled; every path inside
        // returns, so later video renderers are never examined.
        for (i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (isVideoTrackType(mappedTrackInfo, i)) {

                TrackGroupArray rendererTrackGroups = mappedTrackInfo.getTrackGroups(i);
                if (rendererTrackGroups == null || rendererTrackGroups.length <= 0) {
                    return hasOverride;
                }

                // Starts at -1 so the first track counted is 0, and the count runs across group
                // boundaries: with groups of sizes 2 and 3, resolution 2 maps to group 1, track 0.
                // A negative resolution, or one not below the total track count, ends the loops
                // without a match and returns false.
                int currentIndex = -1;//在每一个renderer过程中，都需要从0开始，总共有几个resolution
                for (int index = 0; index < rendererTrackGroups.length; index++) {
                    TrackGroup trackGroup = rendererTrackGroups.get(index);
                    if (trackGroup != null) {
                        for (j = 0; j < trackGroup.length; j++) {
                            currentIndex += 1;
                            if (currentIndex == resolution) {
                                hasOverride = true;
                                groupIndex = index;
                                // The builder starts from the current parameters but with every
                                // renderer's overrides cleared, so the new override replaces any
                                // earlier one instead of adding to it.
                                DefaultTrackSelector.Parameters.Builder builder = getTrackSelectorParameter(mappedTrackInfo, parameters);
                                if (builder != null) {
                                    selectionOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, j);
                                    // The override is keyed on this renderer index and its
                                    // TrackGroupArray, which DefaultTrackSelector matches against
                                    // the renderer's current groups.
                                    builder.setSelectionOverride(i, mappedTrackInfo.getTrackGroups(i), selectionOverride);
                                    selector.setParameters(builder);
                                    Log.d("video_test", "XmExoPlayer: changeResolution: " + getTrackName(trackGroup.getFormat(j)));
                                }
                                return hasOverride;
                            }
                        }
                    }
                }
                return hasOverride;
            }
        }
        return hasOverride;
    }

    /**
     * Counts tracks exactly as changeResoultionIfExists does, so the two agree on numbering. A
     * track counts as current only if the renderer reports FORMAT_HANDLED for it and the
     * override's group and track list contain it. Unlike the setter it keeps scanning later video
     * renderers. With no track info, no override, or an overridden track that is not handled, it
     * returns 0, the same value as the first track.
     */
    public static int getResolution(@NonNull DefaultTrackSelector selector) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return 0;
        }

        DefaultTrackSelector.Parameters parameters = selector.getParameters();
        if (parameters == null) {
            return 0;
        }

        int i, resolutionIndex;
        for (i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (isVideoTrackType(mappedTrackInfo, i)) {
                int rendererType = mappedTrackInfo.getRendererType(i);
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);

                DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(i, trackGroups);
                resolutionIndex = -1;
                for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                    TrackGroup group = trackGroups.get(groupIndex);

                    for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                        // Incremented before the support check, so unhandled tracks still take up
                        // a number and indices stay aligned with the setter.
                        resolutionIndex += 1;
                        boolean trackIsSupported =
                                mappedTrackInfo.getTrackSupport(i, groupIndex, trackIndex)
                                        == RendererCapabilities.FORMAT_HANDLED;
                        boolean isTrackSelected =
                                override != null
                                        && override.groupIndex == groupIndex
                                        && override.containsTrack(trackIndex);

                        if (trackIsSupported && isTrackSelected) {
                            return resolutionIndex;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Video shows role, size and bitrate; audio shows language or label, channel layout and
     * bitrate; other types show only language or label. If every part is empty the result is
     * "Unknown".
     */
    private static String getTrackName(Format format) {
        int trackType = inferPrimaryTrackType(format);
        String trackName;
        if (trackType == C.TRACK_TYPE_VIDEO) {
            trackName =
                    joinWithSeparator(
                            buildRoleString(format), buildResolutionString(format), buildBitrateString(format));
        } else if (trackType == C.TRACK_TYPE_AUDIO) {
            trackName =
                    joinWithSeparator(
                            buildLanguageOrLabelString(format),
                            buildAudioChannelString(format),
                            buildBitrateString(format));
        } else {
            trackName = buildLanguageOrLabelString(format);
        }
        return trackName.length() == 0 ? ("Unknown") : trackName;
    }

    /**
     * Yields a builder on the current parameters with each renderer's overrides removed and the
     * renderer enabled; the caller adds its own override afterwards.
     */
    private static DefaultTrackSelector.Parameters.Builder getTrackSelectorParameter(@NonNull MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
                                                                                    @NonNull DefaultTrackSelector.Parameters parameters) {

        DefaultTrackSelector.Parameters.Builder builder = parameters.buildUpon();
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            boolean isRendererDisabled = false;//todo 是否把部分renderer关闭
            builder.clearSelectionOverrides(i).setRendererDisabled(i, isRendererDisabled);
        }
        return builder;
    }

    /**
     * Returns a string representation of a {@link C}.TRACK_TYPE_* constant.
     */
    private static String getTrackTypeString(int trackType) {
        // Any type other than audio, video or text throws; printLogsForResolution calls this only
        // after showTabForRenderer has limited renderers to those three types.
        switch (trackType) {
            case C.TRACK_TYPE_AUDIO:
                return "音频";
            case C.TRACK_TYPE_VIDEO:
                return "视频";
            case C.TRACK_TYPE_TEXT:
                return "字幕";
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Tries the sample MIME type first, then video and audio codec strings, then field presence:
     * any known width or height means video, any known channel count or sample rate means audio.
     */
    private static int inferPrimaryTrackType(Format format) {
        int trackType = MimeTypes.getTrackType(format.sampleMimeType);
        if (trackType != C.TRACK_TYPE_UNKNOWN) {
            return trackType;
        }
        if (MimeTypes.getVideoMediaMimeType(format.codecs) != null) {
            return C.TRACK_TYPE_VIDEO;
        }
        if (MimeTypes.getAudioMediaMimeType(format.codecs) != null) {
            return C.TRACK_TYPE_AUDIO;
        }
        if (format.width != Format.NO_VALUE || format.height != Format.NO_VALUE) {
            return C.TRACK_TYPE_VIDEO;
        }
        if (format.channelCount != Format.NO_VALUE || format.sampleRate != Format.NO_VALUE) {
            return C.TRACK_TYPE_AUDIO;
        }
        return C.TRACK_TYPE_UNKNOWN;
    }

    /**
     * The second argument is a renderer index, as both callers pass it. A renderer counts only if
     * it has at least one track group and its type is video.
     */
    private static boolean isVideoTrackType(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, final int trackIndex) {
        if (mappedTrackInfo == null) {
            return false;
        }
        TrackGroupArray group = mappedTrackInfo.getTrackGroups(trackIndex);
        if (group == null || 0 == group.length) {
            return false;
        }
        return mappedTrackInfo.getRendererType(trackIndex) == C.TRACK_TYPE_VIDEO;
    }

    /**
     * Drops empty parts and joins the rest with " - ", e.g. ("", "1280 X 720", "2.50 Mbps") gives
     * "1280 X 720 - 2.50 Mbps". Each item must be non-null, since length() is called on it.
     */
    private static String joinWithSeparator(String... items) {
        String itemList = "";
        for (String item : items) {
            if (item.length() > 0) {
                itemList = TextUtils.isEmpty(itemList) ? item : String.format("%1$s - %2$s", itemList, item);
            }
        }

        return itemList;
    }

    /**
     * Each line holds a track name, whether the renderer handles it, and whether the current
     * override selects it. Any exception thrown while building the text is caught and logged
     * instead of reaching the caller.
     */
    public static void printLogsForResolution(@NonNull DefaultTrackSelector selector){
        try {

            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();
            DefaultTrackSelector.Parameters parameters = selector.getParameters();

            StringBuilder logs = new StringBuilder();
            logs.append("当前视频相关信息\n");
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                if (showTabForRenderer(mappedTrackInfo, i)) {
                    int rendererType = mappedTrackInfo.getRendererType(i);
                    logs.append(getTrackTypeString(rendererType));
                    logs.append("\n");
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                    DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(i, trackGroups);

                    for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                        TrackGroup group = trackGroups.get(groupIndex);
                        for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                            logs.append(getTrackName(group.getFormat(trackIndex)));
                            logs.append(",");
                            boolean isSupport = mappedTrackInfo.getTrackSupport(i, groupIndex, trackIndex)
                                    == RendererCapabilities.FORMAT_HANDLED;
                            boolean isUse = override != null
                                    && override.groupIndex == groupIndex
                                    && override.containsTrack(trackIndex);
                            logs.append(isSupport);
                            logs.append(", 是否使用:");
                            logs.append(isUse);
                            logs.append("\n");
                        }
                    }
                }
            }
            Log.d("video_test","ResoultionUtil: printLogsForResolution: "+logs.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("video_test","ResoultionUtil: printLogsForResolution: "+e.getMessage());
        }

    }

    /**
     * Returns whether the renderer has track groups of a supported track type.
     */
    private static boolean showTabForRenderer(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {

        TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
        if (trackGroupArray.length == 0) {
            return false;
        }
        int trackType = mappedTrackInfo.getRendererType(rendererIndex);
        return isSupportedTrackType(trackType);
    }

    private static boolean isSupportedTrackType(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_VIDEO:
            case C.TRACK_TYPE_AUDIO:
            case C.TRACK_TYPE_TEXT:
                return true;

            default:
                return false;
        }
    }
}
