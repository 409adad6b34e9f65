// Stand-in for the licence server (apis.licensing.example and api.licensing.example): refuses every licence.
package stubs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

/** Never answers "Valid" nor UserExisted true, whatever it is sent. */
public class LicenceServer extends FormServer {

    public static LicenceServer start(int port) {
        LicenceServer s = new LicenceServer();
        try {
            s.bind(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return s;
    }

    @Override
    protected String answer(String method, String path, Map<String, String> params) {
        if (!"POST".equals(method)) {
            return error("Only POST is accepted");
        }
        if (!"/index.php".equals(path)) {
            return error("Unknown path " + path);
        }
        String tag = params.get("tag");
        if (tag == null || tag.isEmpty()) {
            return error("Required parameter 'tag' is missing");
        }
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
