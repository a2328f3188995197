/*
 * Builds every request body from these parameters as multipart: getEntity hands off to
 * createHttpMultipartEntity, which walks the inherited string, stream, file and file-list maps in
 * that order and adds their entries as parts of one HttpMultipartEntity.
 */
package org.pribeno.stune;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;

public class HttpRequestParams extends RequestParams {
    /**
     * The multipart path is taken whatever was added, so a request holding only string parameters
     * still gets a multipart body instead of a form-encoded one.
     */
    @Override
	public HttpEntity getEntity(ResponseHandlerInterface progressHandler) throws IOException {
		// Multipart
        return createHttpMultipartEntity(progressHandler);
	}

    private HttpEntity createHttpMultipartEntity(ResponseHandlerInterface progressHandler) throws IOException {
        HttpMultipartEntity entity = new HttpMultipartEntity(progressHandler);
        // Copies the inherited repeatable flag so the entity matches what was configured on these
        // params.
        entity.setIsRepeatable(isRepeatable);

        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            entity.addPartWithCharset(entry.getKey(), entry.getValue(), contentEncoding);
        }

        // Add stream params
        for (Map.Entry<String, StreamWrapper> entry : streamParams.entrySet()) {
            StreamWrapper stream = entry.getValue();
            // A stream entry whose input stream is null adds no part.
            if (stream.inputStream != null) {
                entity.addPart(entry.getKey(), stream.name, stream.inputStream, stream.contentType);
            }
        }

        // Add file params
        for (Map.Entry<String, FileWrapper> entry : fileParams.entrySet()) {
            FileWrapper fileWrapper = entry.getValue();
            entity.addPart(entry.getKey(), fileWrapper.file, fileWrapper.contentType, fileWrapper.customFileName);
        }
        // Add list of file entries
        for (Map.Entry<String, List<FileWrapper>> entry : fileArrayParams.entrySet()) {
            List<FileWrapper> fileWrappers = entry.getValue();
            // Every file in a list is added under the same key, so one field name yields several
            // parts.
            for (FileWrapper fileWrapper : fileWrappers) {
                entity.addPart(entry.getKey(), fileWrapper.file, fileWrapper.contentType, fileWrapper.customFileName);
            }
        }

        return entity;
    }
}
