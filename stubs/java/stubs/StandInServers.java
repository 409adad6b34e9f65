// Stand-in servers launcher: runs the lessons and licence stand-in servers on loopback until killed.
package stubs;

public class StandInServers {

    /** The value of the app's host-rewrite setting that points all three hosts at the stand-ins. */
    public static String hostsSetting(int lessonsPort, int licencePort) {
        String lessons = "http://127.0.0.1:" + lessonsPort;
        String licence = "http://127.0.0.1:" + licencePort;
        return "apis.lessons.example=" + lessons
                + ",apis.licensing.example=" + licence
                + ",api.licensing.example=" + licence;
    }

    /** args[0] lessons port (default 8801), args[1] licence port (default 8802). */
    public static void main(String[] args) throws InterruptedException {
        int lessonsPort = args.length > 0 ? Integer.parseInt(args[0]) : 8801;
        int licencePort = args.length > 1 ? Integer.parseInt(args[1]) : 8802;
        LessonsServer lessons = LessonsServer.start(lessonsPort);
        LicenceServer licence = LicenceServer.start(licencePort);
        System.out.println("lessons=" + lessons.baseUrl() + "/index.php");
        System.out.println("licence=" + licence.baseUrl() + "/index.php");
        System.out.println("hosts=" + hostsSetting(lessons.port(), licence.port()));
        System.out.flush();
        Thread.currentThread().join();
    }
}
