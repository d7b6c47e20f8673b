/*
 * Public-field holder for OSS credentials, a security token and request id, plus the upload
 * bucket, directory, file name, endpoint and callback URL.
 */
package com.hk.brivonix.practice.model;

public class ALiOssModel {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String aliyunStsRequestId;

    public String bucketName;
    public String dirName;
    public String filename;
    public String endpoint;
    public String callbackUrl;
}
