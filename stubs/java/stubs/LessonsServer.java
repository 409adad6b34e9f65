// Stand-in for the lessons server (apis.lessons.example): answers tag=loadManuals from the files in stubs/data.
package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Each manual is one file, TYPE-YEAR.json (e.g. APOSTLEDOCTRINE-2026.json), holding the
 * manual_info object (lessons + year_details). The folder is stubs/data under the working
 * directory, or the system property stubs.data. Files are read on every request.
 */
public class LessonsServer extends FormServer {

    public static LessonsServer start(int port) {
        return start(new LessonsServer(), port);
    }

    static Path dataDir() {
        return Paths.get(System.getProperty("stubs.data", "stubs/data"));
    }

    @Override
    protected String answer(String tag, Map<String, String> params) {
        if (!"loadManuals".equals(tag)) {
            return error("Unknown tag " + tag);
        }
        String year = params.get("current_year");
        String type = params.get("manual_type");
        if (year == null || year.isEmpty() || type == null || type.isEmpty()) {
            return error("Required parameters current_year and manual_type are missing");
        }
        if (!year.matches("\\d{4}")) {
            return error("current_year must be a four-digit year");
        }
        if (!type.matches("[A-Za-z0-9_]+")) {
            return notFound();
        }
        String info;
        try {
            info = new String(Files.readAllBytes(dataDir().resolve(type + "-" + year + ".json")), StandardCharsets.UTF_8).trim();
        } catch (NoSuchFileException e) {
            return notFound();
        } catch (IOException e) {
            return error("Could not read manual data");
        }
        if (!info.startsWith("{") || !info.endsWith("}")) {
            return error("Manual data is not a JSON object");
        }
        String rest = info.substring(1).trim();
        return "{\"error\":false,\"manual_info\":{\"is_manual_exist\":true" + (rest.startsWith("}") ? "" : ",") + rest + "}";
    }

    private static String notFound() {
        return "{\"error\":false,\"manual_info\":{\"is_manual_exist\":false}}";
    }
}
