/*
 * Builds an Amazon S3 client from session credentials, a transfer utility bound to that client and
 * a default bucket, and resource URLs for stored keys. Callers create the client first and pass it
 * to the other two methods.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.content.Context
import com.amazonaws.ClientConfiguration
import com.amazonaws.Protocol
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.services.s3.AmazonS3Client
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameCredentialInfo

internal object AwsS3Utils {
  fun createClient(credentialInfo: PixelFrameCredentialInfo): AmazonS3Client {
    // Missing credentials fail fast with IllegalStateException rather than building a client.
    val awsCredentials = credentialInfo.credentials
        ?: throw IllegalStateException("pixelFrame credentials is null")

    // Session credentials carry the session token alongside the key pair, which temporary
    // credentials need.
    val awsSessionCredentials = BasicSessionCredentials(
        awsCredentials.accessKeyId,
        awsCredentials.secretAccessKey,
        awsCredentials.sessionToken
    )

    val config = ClientConfiguration()
    config.protocol = Protocol.HTTPS

    return AmazonS3Client(
        awsSessionCredentials,
        Region.getRegion(credentialInfo.region),
        config
    )
  }

  fun createTransferUtility(
      context: Context,
      credentialInfo: PixelFrameCredentialInfo,
      awsS3Client: AmazonS3Client
  ): TransferUtility {
    // A null bucket name throws before the builder runs, since it becomes the default bucket for
    // transfers.
    val bucketName = credentialInfo.bucketName
        ?: throw IllegalStateException("bucketName is null")

    return TransferUtility.builder()
        .context(context)
        .defaultBucket(bucketName)
        .s3Client(awsS3Client)
        .build()
  }

  fun getFileResourceUrl(
      awsS3Client: AmazonS3Client,
      bucketName: String,
      fileKey: String
  ): String {
    return awsS3Client.getResourceUrl(bucketName, fileKey)
  }
}
