package com.module.aliencore.core;

import com.module.aliencore.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the VPN core module's OpenVPN config parser (not served here); only the members this project calls.
 * It reads the options the profile keeps: client, proto, remote, auth-user-pass, remote-cert-tls and
 * verify-x509-name. Other options are read and not used.
 */
public class ConfigParser {

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    private final HashMap<String, List<List<String>>> options = new HashMap<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader br = new BufferedReader(reader);
        String line;
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            if (line.startsWith("<")) {
                throw new ConfigParseError("Inline blocks are not supported: " + line);
            }
            List<String> args = Arrays.asList(line.split("\\s+"));
            options.computeIfAbsent(args.get(0), k -> new ArrayList<>()).add(args);
        }
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        if (!options.containsKey("client")) {
            throw new ConfigParseError("Not a client config: \"client\" is missing");
        }
        List<List<String>> remotes = options.get("remote");
        if (remotes == null) {
            throw new ConfigParseError("No remote in config");
        }
        String proto = "udp";
        List<List<String>> protoLines = options.get("proto");
        if (protoLines != null) {
            List<String> last = protoLines.get(protoLines.size() - 1);
            if (last.size() != 2) {
                throw new ConfigParseError("Invalid proto line: " + String.join(" ", last));
            }
            proto = last.get(1);
        }

        VpnProfile profile = new VpnProfile();
        Connection[] connections = new Connection[remotes.size()];
        for (int i = 0; i < remotes.size(); i++) {
            List<String> remote = remotes.get(i);
            if (remote.size() < 2 || remote.size() > 4) {
                throw new ConfigParseError("Invalid remote line: " + String.join(" ", remote));
            }
            Connection connection = new Connection();
            connection.mServerName = remote.get(1);
            if (remote.size() > 2) {
                connection.mServerPort = checkPort(remote.get(2));
            }
            connection.mUseUdp = isUdp(remote.size() > 3 ? remote.get(3) : proto);
            connections[i] = connection;
        }
        profile.mConnections = connections;
        if (options.containsKey("auth-user-pass")) {
            profile.mAuthenticationType = VpnProfile.TYPE_USERPASS;
        }
        profile.mCheckRemoteCN = options.containsKey("remote-cert-tls")
                || options.containsKey("verify-x509-name");
        return profile;
    }

    private static String checkPort(String port) throws ConfigParseError {
        try {
            int value = Integer.parseInt(port);
            if (value > 0 && value <= 65535) {
                return port;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new ConfigParseError("Invalid port: " + port);
    }

    private static boolean isUdp(String proto) throws ConfigParseError {
        if (proto.startsWith("udp")) {
            return true;
        }
        if (proto.startsWith("tcp")) {
            return false;
        }
        throw new ConfigParseError("Unsupported proto: " + proto);
    }
}
