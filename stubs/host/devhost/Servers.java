package devhost;

import java.io.IOException;

/**
 * Host part: starts and stops the server stand-ins on 127.0.0.1, and changes their settings from a
 * script line "server <name> <setting> <value>" (or "server supersdk ticket <login|pay> <ticket>
 * [order JSON]", which issues a QR code ticket; or "server opensdk password <email> <code> <new
 * password>", the page the password reset email links to; or "server <supersdk|opensdk> down",
 * which stops that stand-in, as when the server can't be reached).
 */
public final class Servers {

    private Servers() {
    }

    public static void startAll() throws IOException {
        SuperSdkServer.start();
        OpenSdkServer.start();
        NotchServer.start();
        KefuServer.start();
        ShortUrlServer.start();
    }

    public static void stopAll() {
        SuperSdkServer.stop();
        OpenSdkServer.stop();
        NotchServer.stop();
        KefuServer.stop();
        ShortUrlServer.stop();
    }

    public static void set(String line) {
        String[] parts = line.split("\\s+", 3);
        String value = parts.length > 2 ? parts[2] : "";
        if (parts[1].equals("down")) {
            if (parts[0].equals("supersdk")) {
                SuperSdkServer.stop();
            } else {
                OpenSdkServer.stop();
            }
        } else if (parts[0].equals("supersdk")) {
            if (parts[1].equals("loginError")) {
                SuperSdkServer.loginError = value;
            } else if (parts[1].equals("ticket")) {
                String[] ticket = value.split("\\s+", 3);
                SuperSdkServer.issueTicket(ticket[0], ticket[1], ticket.length > 2 ? ticket[2] : "");
            } else {
                SuperSdkServer.SUBMIT_CONFIG.put(parts[1], value);
            }
        } else if (parts[0].equals("opensdk") && parts[1].equals("password")) {
            // the page the password reset email links to: "<email> <code> <new password>"
            String[] reset = value.split("\\s+");
            System.out.println("opensdk-server password " + reset[0] + " -> "
                    + OpenSdkServer.resetPassword("email", reset[0], reset[1], reset[2]).get("status"));
        } else if (parts[0].equals("opensdk")) {
            OpenSdkServer.settings.put(parts[1], value);
        } else if (parts[0].equals("notch")) {
            NotchServer.set(line.split("\\s+", 2)[1]);
        } else {
            throw new IllegalArgumentException("no such server: " + parts[0]);
        }
    }
}
