// Stand-in for the Tencent COS (object storage) Android SDK (com.tencent.cos.xml.transfer.COSXMLUploadTask). The upload starts once its listener is set: a PUT of the
// file to https://BUCKET.cos.REGION.myqcloud.com/KEY carrying the temporary credentials of the service's provider,
// sent by the app's HTTP client setting (backend.url), so here it reaches the backend stand-in. The listener is
// called on the task's thread.
package com.tencent.cos.xml.transfer;

import com.talreto.common.android.lib.network.BackendRedirect;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudCredentials;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class COSXMLUploadTask {
    private final CosXmlService service;
    private final CosXmlRequest request;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath, srcPath);
    }

    /**
     * Each call starts a new thread, so setting a listener twice sends the file twice; in the COS
     * SDK the upload starts in TransferManager.upload and this setter only registers the listener.
     */
    public void setCosXmlResultListener(CosXmlResultListener listener) {
        new Thread(() -> run(listener), "cos-upload").start();
    }

    private void run(CosXmlResultListener listener) {
        String url = service.getObjectUrl(request.bucket, request.cosPath);
        try {
            QCloudCredentials credentials = service.credentialProvider.getCredentials();
            if (credentials == null || credentials.getSecretId() == null || credentials.getSecretId().isEmpty()) {
                listener.onFail(request, new CosXmlClientException(10001, "no credentials"), null);
                return;
            }
            // The Authorization header holds only the algorithm name and the secret id, with no
            // signature; the COS SDK signs each request with the secret key.
            Request.Builder put = new Request.Builder().url(url)
                    .put(RequestBody.create(new File(request.srcPath), MediaType.parse("application/octet-stream")))
                    .header("Authorization", "q-sign-algorithm=sha1&q-ak=" + credentials.getSecretId());
            if (credentials.getToken() != null) put.header("x-cos-security-token", credentials.getToken());
            try (Response response = BackendRedirect.client().newCall(put.build()).execute()) {
                if (!response.isSuccessful()) {
                    listener.onFail(request, null, new CosXmlServiceException("HTTP " + response.code()));
                    return;
                }
                CosXmlResult result = new CosXmlResult();
                result.httpCode = response.code();
                result.eTag = response.header("ETag");
                result.accessUrl = url;
                listener.onSuccess(request, result);
            }
        } catch (Exception e) {
            listener.onFail(request, new CosXmlClientException(10004, String.valueOf(e.getMessage())), null);
        }
    }
}
