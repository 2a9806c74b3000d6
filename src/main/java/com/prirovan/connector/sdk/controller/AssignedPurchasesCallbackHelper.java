/*
 * Collects the outcomes of a batch of per-purchase assignment calls and reports one combined
 * result to the caller's callback once enough outcomes have arrived. Each add method records a
 * single success id, exception or cancel under the object's lock, then compares the counts with
 * the expected total given to the constructor. All successes give onSuccess with the collected
 * ids, all cancels give onCancel, and any other complete tally gives onFailure carrying the
 * partial response together with the exceptions.
 */
package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAssignPurchasesResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.List;

public class AssignedPurchasesCallbackHelper {

    private int unassignedPurchases;
    private int canceledCalls;

    private List<String> succeededPurchaseIds;
    private List<Exception> exceptions;
    private WebServiceCallback<C1ConnectorAssignPurchasesResponse> callback;

    public AssignedPurchasesCallbackHelper(final int unassignedPurchases, final WebServiceCallback<C1ConnectorAssignPurchasesResponse> callback) {
        this.unassignedPurchases = unassignedPurchases;
        this.callback = callback;
        this.succeededPurchaseIds = new ArrayList<>();
        this.exceptions = new ArrayList<>();
    }

    private C1ConnectorAssignPurchasesResponse createAssignPurchasesResponse() {
        return new C1ConnectorAssignPurchasesResponse(succeededPurchaseIds.toArray(new String[0]));
    }

    private synchronized void invokeUserCallback() {
        // The order of checks decides the result. With a total of 3, three successes give
        // onSuccess, three cancels give onCancel, and two successes plus one cancel reach the
        // summed check and give onFailure. Nothing is reported until enough outcomes have been
        // added, and the constructor never triggers a check.
        if (succeededPurchaseIds.size() == unassignedPurchases) {
            callback.onSuccess(ApiResponseStatus.OK, createAssignPurchasesResponse());
        } else if (canceledCalls == unassignedPurchases) {
            callback.onCancel();
        } else if ((succeededPurchaseIds.size() + exceptions.size() + canceledCalls) == unassignedPurchases) {
            callback.onFailure(new C1ConnectorAssignPurchasesException(createAssignPurchasesResponse(), exceptions));
        }
    }

    public synchronized void addOnCancel() {
        canceledCalls++;
        invokeUserCallback();
    }
    public synchronized void addOnFailure(Exception e) {
        exceptions.add(e);
        invokeUserCallback();
    }

    public synchronized void addOnSuccess(C1ConnectorPurchaseResponse responseData) {
        succeededPurchaseIds.add(responseData.getPurchase_id());
        invokeUserCallback();
    }

}
