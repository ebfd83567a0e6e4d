// Stand-in for the Audience Network bidding SDK's bid response.
package com.facebook.bidding;

public class FBAdBidResponse {
    private final String placementId;
    private final double price;
    private final String payload;
    private final int httpStatusCode;
    private final String errorMessage;

    FBAdBidResponse(String placementId, double price, String payload, int httpStatusCode, String errorMessage) {
        this.placementId = placementId;
        this.price = price;
        this.payload = payload;
        this.httpStatusCode = httpStatusCode;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return payload != null;
    }

    public double getPrice() {
        return price;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPayload() {
        return payload;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** The auction is told nothing back: the notices end the bid here. */
    public void notifyWin() {
    }

    /**
     * Sends nothing, whereas the bidding SDK reports the lost auction back to its server.
     */
    public void notifyLoss() {
    }

    @Override
    public String toString() {
        return "FBAdBidResponse{placementId=" + placementId + ", price=" + price + ", payload=" + payload + ", httpStatusCode=" + httpStatusCode + "}";
    }
}
