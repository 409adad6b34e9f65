// Stand-in for the licence server (apis.licensing.example and api.licensing.example): refuses every licence.
package stubs;

import java.util.Map;

/** Never answers "Valid" nor UserExisted true, whatever it is sent. */
public class LicenceServer extends FormServer {

    public static LicenceServer start(int port) {
        return start(new LicenceServer(), port);
    }

    @Override
    protected String answer(String tag, Map<String, String> params) {
        switch (tag) {
            case "checkLicence":
                return "{\"error\":false,\"response_msg\":\"Invalid\"}";
            case "checkPayStackPayment":
                return "{\"error\":false,\"response_msg\":{\"UserExisted\":false}}";
            case "insertLicenceForPayStack":
                return error("Licence could not be issued");
            default:
                return error("Unknown tag " + tag);
        }
    }
}
