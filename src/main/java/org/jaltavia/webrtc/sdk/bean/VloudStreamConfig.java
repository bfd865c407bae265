/*
 * Holds the settings for one published media stream: whether audio and video exist and are
 * enabled, codecs, bandwidths, frame rate, NACK and redundancy flags, extra string options and a
 * list of resolution tiers. Native code reads them through the constructor and getters marked
 * CalledByNative. Builder collects values over defaults, and build() adds an optional width/height
 * tier, sorts tiers by pixel area, derives the stream count and total video bandwidth, fills null
 * enums, logs itself and constructs the config. Each enum turns a native integer index back into a
 * constant, falling back to a default when the index is out of range.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;
import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VloudStreamConfig {
  public final String streamId;
  public boolean subjectHasVideo;
  public boolean subjectHasAudio;
  public boolean subjectVideoEnable;
  public boolean subjectAudioEnable;

  public String audioCodec = "";
  public String videoCodec = "";
  public int audioBandWidth;
  public int videoBandWidth;
  public int fps;

  public ArrayList<Resolution> resolutions;
  /**
   * When created through Builder.build() this equals the number of resolution tiers, counting the
   * width/height tier if one was added.
   */
  public final int streamCount;
  public VideoProfile videoProfile;
  public VideoStreamType videoStreamType;
  public boolean audioProcessing;
  public boolean audioNack;
  public boolean audioRedundancy;
  public String tag = "";
  public Map<String, String> options;
  public VloudDegradationPreference degradationPreference;

  @CalledByNative
  public int getFps() {
    return fps;
  }

  /**
   * Returns the stored list itself, not a copy, so a caller's changes to it are seen by this
   * config.
   */
  @CalledByNative
  public ArrayList<Resolution> getResolutions() {
    return resolutions;
  }

  @CalledByNative
  public int getStreamCount() {
    return streamCount;
  }

  @CalledByNative
  public VloudStreamConfig(final String streamId, boolean subjectHasVideo,
      boolean subjectHasAudio, boolean subjectVideoEnable, boolean subjectAudioEnable,
      String audioCodec,
      String videoCodec, int fps, int audioBandWidth, int videoBandWidth, Resolution[]
      resolutions,
      int streamCount, VideoProfile videoProfile, VideoStreamType videoStreamType,
      boolean audioProcessing,
      boolean audioNack, boolean audioRedundancy,
      String tag, Map<String, String> options,
      VloudDegradationPreference degradationPreference){
    this.streamId = streamId;
    this.subjectHasVideo = subjectHasVideo;
    this.subjectHasAudio = subjectHasAudio;
    this.subjectVideoEnable = subjectVideoEnable;
    this.subjectAudioEnable = subjectAudioEnable;

    this.audioCodec = audioCodec;
    this.videoCodec = videoCodec;
    this.audioBandWidth = audioBandWidth;
    this.videoBandWidth = videoBandWidth;
    this.fps = fps;
    this.streamCount = streamCount;
    this.videoProfile = videoProfile;
    this.videoStreamType = videoStreamType;
    this.audioProcessing = audioProcessing;
    this.audioNack = audioNack;
    this.audioRedundancy = audioRedundancy;
    this.tag = tag;
    // Copies the array's elements into a new list, so later writes to the array slots do not
    // change this config; a null array throws NullPointerException here.
    this.resolutions = new ArrayList<>(Arrays.asList(resolutions));
    this.options = options;
    this.degradationPreference = degradationPreference;
  }


  public enum VideoProfile {
    SUB,
    BIG;

    @SuppressWarnings("unused")
    @CalledByNative("VideoProfile")
    public static VideoProfile fromNativeIndex(int x) {
      // Maps 0 to SUB and 1 to BIG by ordinal; any other index, for example -1 or 5, becomes BIG.
      if (x != 0 && x != 1) {
        return BIG;
      } else {
        return values()[x];
      }
    }
  }

  public enum VideoStreamType {
    /**
     * 相机摄像头
     **/
    CAMERA,
    /**
     * 录屏
     **/
    SCREEN,
    /**
     * 文件
     **/
    FILE;

    @SuppressWarnings("unused")
    @CalledByNative("VideoStreamType")
    public static VideoStreamType fromNativeIndex(int x) {
      // Indexes 0, 1 and 2 map to CAMERA, SCREEN and FILE by declaration order, so reordering the
      // constants changes what native indexes mean; anything else becomes CAMERA.
      if (x != 0 && x != 1 && x != 2) {
        return CAMERA;
      } else {
        return values()[x];
      }
    }
  }

  public enum VloudDegradationPreference {
    /**
     * Don't take any actions based on over-utilization signals.
     */
    DISABLED,
    /**
     * On over-use, request lower resolution, possibly causing down-scaling.
     */
    MAINTAIN_FRAMERATE,
    /**
     * On over-use, request lower frame rate, possibly causing frame drops.
     */
    MAINTAIN_RESOLUTION,
    /**
     * Try to strike a "pleasing" balance between frame rate or resolution.
     */
    BALANCED;

    @SuppressWarnings("unused")
    @CalledByNative("VloudDegradationPreference")
    public static VloudDegradationPreference fromNativeIndex(int x) {
      // The bounds come from the first and last constants' ordinals, so 0 to 3 map directly and an
      // out-of-range value such as 7 or -1 falls back to BALANCED.
      if (x >= VloudDegradationPreference.DISABLED.ordinal() && x <= VloudDegradationPreference.BALANCED.ordinal()) {
        return values()[x];
      } else {
        return values()[VloudDegradationPreference.BALANCED.ordinal()];
      }
    }
  }

  /**
   * Defaults describe a stream that has audio and video, both enabled, with a BIG camera profile
   * and audio processing on; every setter returns this so calls can be chained.
   */
  public static class Builder {

    public String streamId;
    public boolean subjectHasVideo = true;
    public boolean subjectHasAudio = true;
    public boolean subjectVideoEnable = true;
    public boolean subjectAudioEnable = true;

    public String audioCodec = "";
    public String videoCodec = "";
    public int audioBandWidth;
    public int videoBandWidth;
    public int fps;

    /**
     * A shortcut for one tier. If both are non-zero, build() appends a Resolution of this size
     * with bandwidth -1, which marks its bandwidth as unknown.
     */
    public int width = 0;
    public int height = 0;
    public ArrayList<Resolution> resolutions = new ArrayList<>();
    public VideoProfile videoProfile = VideoProfile.BIG;
    public VideoStreamType videoStreamType = VideoStreamType.CAMERA;
    public boolean audioProcessing = true;
    public boolean audioNack = false;
    public boolean audioRedundancy = false;
    public String analysis;
    /**
     * Used as is unless setDegradationPreference replaces it; build() does not substitute a value
     * for null here.
     */
    public VloudDegradationPreference degradationPreference = VloudDegradationPreference.MAINTAIN_FRAMERATE;;
    /**
     * Options are kept as strings; the typed put methods convert values before storing them here.
     */
    public Map<String, String> options = new HashMap<>();

    public static Builder create() {
      return new Builder();
    }

    /**
     * Tiers may be added in any order, because build() sorts them by area.
     */
    public Builder addResolution(int width, int height, int bandWidth) {
      resolutions.add(new Resolution(width, height, bandWidth));
      return this;
    }

    public VloudStreamConfig build() {
      // The extra tier is appended to this builder's own list, not to a copy.
      if (height != 0 && width != 0) {
        resolutions.add(new Resolution(width, height, -1));
      }

      // Taken before sorting; sorting does not change the size, so the count matches the array
      // length.
      final int streamCount = resolutions.size();
      // Ascending by pixel area, so index 0 of the array holds the smallest tier, for example
      // 320x180 before 1280x720.
      Collections.sort(resolutions);
      Resolution[] resolutionsArray = new Resolution[streamCount];
      resolutions.toArray(resolutionsArray);

      int videoBandWidth = 0;
      boolean subjectVideoBandwidthUnknown = false;

      // Sums every tier's bandwidth. With tiers of 300 and 1500 the total is 1800, and that total
      // replaces videoBandWidth. If the width/height tier was added, its -1 sets the flag, the sum
      // is discarded and the builder's own videoBandWidth field is passed on instead.
      for(int i=0; i<streamCount; i++) {
        Resolution resolution = resolutionsArray[i];
        if(resolution.getBandwidth() == -1) {
          subjectVideoBandwidthUnknown = true;
        }
        videoBandWidth += resolution.getBandwidth();
      }
      // Keep the configured total when any stream's bandwidth is unknown
      this.videoBandWidth = subjectVideoBandwidthUnknown ? this.videoBandWidth : videoBandWidth;
      // setVideoStreamType accepts null, and the public fields can be set to null directly, so
      // both enums fall back to their defaults before construction.
      if(videoProfile == null) {
        videoProfile = VideoProfile.BIG;
      }

      if(videoStreamType == null) {
        videoStreamType = VideoStreamType.CAMERA;
      }

      // Logs the builder's state after sorting and after the bandwidth step, so the log shows the
      // ordered tiers and the bandwidth that is actually passed on.
      LogUtil.i("VloudStreamConfig", toString());
      return new VloudStreamConfig(streamId, subjectHasVideo, subjectHasAudio, subjectVideoEnable,
          subjectAudioEnable, audioCodec, videoCodec, fps,
          audioBandWidth,
          this.videoBandWidth, resolutionsArray, streamCount, videoProfile, videoStreamType, audioProcessing, audioNack,
          audioRedundancy, "", options, degradationPreference);
    }

    public Builder setAudioBandWidth(int audioBandWidth) {
      this.audioBandWidth = audioBandWidth;
      return this;
    }

    public Builder setAudioCodec(String audioCodec) {
      this.audioCodec = audioCodec;
      return this;
    }

    public Builder setAudioNack(boolean nack) {
      audioNack = nack;
      return this;
    }

    /**
     * Each Boolean is stored as "true" or "false". An existing key is overwritten, and a null
     * value throws NullPointerException from toString().
     */
    public Builder putBooleanOptions(Map<String, Boolean> options) {
      for (Map.Entry<String, Boolean> entry : options.entrySet()) {
        this.options.put(entry.getKey(), entry.getValue().toString());
      }
      return this;
    }

    /**
     * Each Integer is stored in decimal form, such as "30". Keys shared with earlier puts are
     * overwritten, whichever typed method stored them.
     */
    public Builder putIntegerOptions(Map<String, Integer> options) {
      for (Map.Entry<String, Integer> entry : options.entrySet()) {
        this.options.put(entry.getKey(), entry.getValue().toString());
      }
      return this;
    }

    public Builder setAudioProcessing(boolean audioProcessing) {
      this.audioProcessing = audioProcessing;
      return this;
    }

    public Builder setFps(int fps) {
      this.fps = fps;
      return this;
    }

    public Builder setStreamId(String streamId) {
      this.streamId = streamId;
      return this;
    }

    public Builder setSubjectAudioEnable(boolean subjectAudioEnable) {
      this.subjectAudioEnable = subjectAudioEnable;
      return this;
    }

    public Builder setSubjectHasAudio(boolean subjectHasAudio) {
      this.subjectHasAudio = subjectHasAudio;
      return this;
    }

    public Builder setSubjectHasVideo(boolean subjectHasVideo) {
      this.subjectHasVideo = subjectHasVideo;
      return this;
    }

    public Builder setSubjectVideoEnable(boolean subjectVideoEnable) {
      this.subjectVideoEnable = subjectVideoEnable;
      return this;
    }

    public Builder setVideoCodec(String videoCodec) {
      this.videoCodec = videoCodec;
      return this;
    }

    public Builder setVideoStreamType(VideoStreamType videoStreamType) {
      this.videoStreamType = videoStreamType;
      return this;
    }

    public Builder setDegradationPreference(VloudDegradationPreference degradationPreference) {
      this.degradationPreference = degradationPreference;
      return this;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("streamId: ").append(streamId).append("; ");
      sb.append("subjectHasVideo: ").append(subjectHasVideo).append("; ");
      sb.append("subjectHasAudio: ").append(subjectHasAudio).append("; ");
      sb.append("subjectVideoEnable: ").append(subjectVideoEnable).append("; ");
      sb.append("subjectAudioEnable: ").append(subjectAudioEnable).append("; ");
      sb.append("audioCodec: ").append(audioCodec).append("; ");
      sb.append("videoCodec: ").append(videoCodec).append("; ");
      sb.append("audioBandWidth: ").append(audioBandWidth).append("; ");
      sb.append("videoBandWidth: ").append(videoBandWidth).append("; ");
      sb.append("fps: ").append(fps).append("; ");
      sb.append("resolutions: ");
      // Tiers print back to back with no separator, for example "[320x180][1280x720]".
      for(Resolution resolution : resolutions) {
        sb.append("[").append(resolution.getWidth()).append("x")
            .append(resolution.getHeight()).append("]");
      }
      sb.append("; ");
      // Counts the builder's list, so after build() this includes any width/height tier that was
      // appended.
      sb.append("videoStreamCount: ").append(resolutions.size()).append("; ");
      sb.append("videoProfile: ").append(videoProfile).append("; ");
      sb.append("videoStreamType: ").append(videoStreamType).append("; ");
      sb.append("audioProcessing: ").append(audioProcessing).append("; ");
      sb.append("audioNack: ").append(audioNack).append("; ");
      sb.append("analysis: ").append(analysis).append("; ");
      sb.append("audioRedundancy: ").append(audioRedundancy).append("; ");
      sb.append("degradationPreference: ").append(degradationPreference).append("; ");
      return sb.toString();
    }
  }

  /**
   * 视频质量档
   *
   */
  public static class Resolution implements Comparable<Resolution> {

    public int width;
    public int height;
    public int bandwidth;


    /**
     * A bandwidth of -1 marks the value as unknown, as Builder.build() does for the width/height
     * tier.
     */
    @CalledByNative("VideoInfo")
    public Resolution(int width, int height, int bandwidth) {
      this.width = width;
      this.height = height;
      this.bandwidth = bandwidth;

    }

    @Override
    public int compareTo(Resolution resolution) {
      // Orders tiers by area: negative when this tier has fewer pixels. For example, 640x360
      // against 1280x720 gives 230400 - 921600 = -691200. Tiers of equal area, such as 640x360 and
      // 360x640, compare as 0.
      return (this.width * this.height) - (resolution.width * resolution.height);
    }

    @CalledByNative("VideoInfo")
    public int getBandwidth() {
      return bandwidth;
    }

    @CalledByNative("VideoInfo")
    public int getHeight() {
      return height;
    }

    @CalledByNative("VideoInfo")
    public int getWidth() {
      return width;
    }
  }
}
