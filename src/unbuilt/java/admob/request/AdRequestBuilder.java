/*
 * Builds an AdMob AdRequest.Builder carrying the request agent from the given RequestMetadata plus
 * an AdMobAdapter extras bundle whose query_info_type is requester_type_5.
 */
package admob.request;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.util.Objects;

import metadata.RequestMetadata;

public class AdRequestBuilder {

    public RequestMetadata agent;

    public AdRequestBuilder(RequestMetadata agent) {
        this.agent = agent;
    }

    public AdRequest.Builder buildRequest() {

        AdRequest.Builder builder = new AdRequest.Builder().setRequestAgent(agent.requestAgent);
        Objects.requireNonNull(agent);
        Bundle bundle = new Bundle();
        bundle.putString("query_info_type", "requester_type_5");

        return builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
    }
}
