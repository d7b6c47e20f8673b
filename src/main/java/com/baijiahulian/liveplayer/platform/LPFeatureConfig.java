/*
 * Mutable holder of per-room feature switches: recording, gifts, sharing, data warehouse, help
 * calls, comments and video. It also holds a doodle point encoding type and a flag that blocks
 * speaking requests, with its reason. It is filled either through the nine-argument constructor or
 * built empty and set field by field.
 */
package com.baijiahulian.liveplayer.platform;

public class LPFeatureConfig {

  /**
   * The full constructor leaves this out, so it stays 0 unless setDoodlePointsEncodeType is
   * called.
   */
  private int doodlePointsEncodeType;
  private boolean enableRecordCourse;
  private boolean enableGift;
  private boolean enableShare;
  private boolean enableDataWarehouse;
  private boolean enableCallHelp;
  private boolean enableComment;
  private boolean enableVideoOn;
  private String disableSpeakingRequestReason;

  private boolean disableSpeakingRequest;

  public int getDoodlePointsEncodeType() {
    return doodlePointsEncodeType;
  }

  public void setDoodlePointsEncodeType(int doodlePointsEncodeType) {
    this.doodlePointsEncodeType = doodlePointsEncodeType;
  }

  public boolean isCommentEnable() {
    return enableComment;
  }

  /**
   * Returns the same field as isEnableRecordCourse.
   */
  public boolean isRecordCourseEnable() {
    return enableRecordCourse;
  }

  public boolean isGiftEnable() {
    return enableGift;
  }

  public boolean isShareEnable() {
    return enableShare;
  }

  /**
   * Reads enableDataWarehouse, the value written by setEnableDataWarehouse.
   */
  public boolean iDataWarehousesEnable() {
    return enableDataWarehouse;
  }

  public boolean isCallHelpEnable() {
    return enableCallHelp;
  }

  public boolean isEnableVideoOn() {
    return enableVideoOn;
  }

  public void setEnableVideoOn(boolean enableVideoOn) {
    this.enableVideoOn = enableVideoOn;
  }

  public boolean isEnableRecordCourse() {
    return enableRecordCourse;
  }

  public void setEnableRecordCourse(boolean enableRecordCourse) {
    this.enableRecordCourse = enableRecordCourse;
  }

  public void setEnableGift(boolean enableGift) {
    this.enableGift = enableGift;
  }

  public void setEnableShare(boolean enableShare) {
    this.enableShare = enableShare;
  }

  public void setEnableDataWarehouse(boolean enableDataWarehouse) {
    this.enableDataWarehouse = enableDataWarehouse;
  }

  public void setEnableCallHelp(boolean enableCallHelp) {
    this.enableCallHelp = enableCallHelp;
  }

  public void setEnableComment(boolean enableComment) {
    this.enableComment = enableComment;
  }

  public boolean isDisableSpeakingRequest() {
    return disableSpeakingRequest;
  }

  public void setDisableSpeakingRequest(boolean disableSpeakingRequest) {
    this.disableSpeakingRequest = disableSpeakingRequest;
  }

  public String getDisableSpeakingRequestReason() {
    return disableSpeakingRequestReason;
  }

  public void setDisableSpeakingRequestReason(String disableSpeakingRequestReason) {
    this.disableSpeakingRequestReason = disableSpeakingRequestReason;
  }

  /**
   * Takes every field except doodlePointsEncodeType. Eight booleans sit side by side, so callers
   * must match this argument order exactly or flags land in the wrong fields.
   */
  public LPFeatureConfig(boolean enableRecordCourse, boolean enableGift, boolean enableShare, boolean enableDataWarehouse, boolean enableCallHelp,
                         boolean enableComment, boolean enableVideoOn, boolean disableSpeakingRequest, String disableSpeakingRequestReason) {
    this.enableRecordCourse = enableRecordCourse;
    this.enableGift = enableGift;
    this.enableShare = enableShare;
    this.enableDataWarehouse = enableDataWarehouse;
    this.enableCallHelp = enableCallHelp;
    this.enableComment = enableComment;
    this.enableVideoOn = enableVideoOn;
    this.disableSpeakingRequest = disableSpeakingRequest;
    this.disableSpeakingRequestReason = disableSpeakingRequestReason;
  }

  /**
   * Leaves every flag false, the reason null and the encoding type 0.
   */
  public LPFeatureConfig() {
  }
}
