package app.sign;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Provides common signature fields, a signature computed from a parameter map, and request
 * parameters and headers.
 */
public interface SignatureProvider {

    @NonNull
    Map<String,String> getCommonSignatureElement();

    String createSignature(Map<String,String> params);

    @NonNull
    Map<String,String> getRequestParams();

    @NonNull
    Map<String,String> getRequestHeader();
}
