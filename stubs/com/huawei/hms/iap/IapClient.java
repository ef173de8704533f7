package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for HMS's billing, with no store behind it. The payment screen answers unpaid
 * (60000) unless a test sets paying; a paid purchase is owned until it is consumed.
 */
public class IapClient {
    /** Only a test sets this: the payment screen then pays. */
    public static boolean paying;
    /** 0: the environment is ready; otherwise isEnvReady fails with this status code. */
    public static int envFailure;
    /** Owned, unconsumed purchases: token to {purchase JSON, signature}. */
    public static final Map<String, String[]> owned = new LinkedHashMap<>();

    static final String PRODUCT = "productId", PAYLOAD = "developerPayload", CODE = "returnCode",
        DATA = "inAppPurchaseData", SIGNATURE = "inAppDataSignature";

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent screen = new Intent("com.huawei.hms.iap.PAY")
            .putExtra(PRODUCT, req.getProductId())
            .putExtra(PAYLOAD, req.getDeveloperPayload());
        return new Task<>(new PurchaseIntentResult(new Status(0, screen), ""), null);
    }

    /** The payment screen's answer to the intent that opened it. */
    public static Intent payAnswer(Intent screen) {
        // payAnswer is not an HMS method: it plays the payment screen, and an unpaid answer
        // records nothing in owned.
        if (!paying) {
            return new Intent().putExtra(CODE, 60000);
        }
        try {
            String token = UUID.randomUUID().toString();
            String data = new JSONObject()
                .put(PRODUCT, screen.getStringExtra(PRODUCT))
                .put(PAYLOAD, screen.getStringExtra(PAYLOAD))
                .put("purchaseToken", token)
                .put("purchaseState", 0)
                .toString();
            // No key is used: the signature is a Base64 SHA-256 digest of the data, unlike HMS,
            // which signs purchase data with an RSA key.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            String signature = Base64.getEncoder().encodeToString(digest);
            owned.put(token, new String[]{data, signature});
            return new Intent().putExtra(CODE, 0).putExtra(DATA, data).putExtra(SIGNATURE, signature);
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        int code = data.getIntExtra(CODE, -1);
        return new PurchaseResultInfo(code, data.getStringExtra(DATA), data.getStringExtra(SIGNATURE), "return code " + code);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        if (owned.remove(req.getPurchaseToken()) == null) {
            return new Task<>(null, new IapApiException(new Status(-1, null)));
        }
        return new Task<>(new ConsumeOwnedPurchaseResult("consumed " + req.getPurchaseToken()), null);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        OwnedPurchasesResult result = new OwnedPurchasesResult(new ArrayList<>(), new ArrayList<>());
        for (String[] purchase : owned.values()) {
            result.getInAppPurchaseDataList().add(purchase[0]);
            result.getInAppSignature().add(purchase[1]);
        }
        return new Task<>(result, null);
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        if (envFailure != 0) {
            return new Task<>(null, new IapApiException(new Status(envFailure, null)));
        }
        return new Task<>(new IsEnvReadyResult(), null);
    }
}
