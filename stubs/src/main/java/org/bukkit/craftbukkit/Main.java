// Stand-in for the Paper server's console: starts the stand-in server with the plugin and reads lines from standard input:
// join NAME [PERMISSION...] (* for all), quit NAME, NAME /COMMAND ARGS..., console /COMMAND ARGS..., NAME click SLOT.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public final class Main {
    private Main() { }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out::println);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (System.console() == null) System.out.println("> " + line);
            handle(server, line);
        }
        server.stop();
    }

    /** Runs one console line on the main thread, then waits for the work it started. */
    public static void handle(Server server, String line) {
        String[] words = line.trim().split("\\s+");
        server.sync(() -> {
            Player player = server.getPlayerExact(words[0]);
            if (words[0].equals("join") && words.length > 1) {
                server.join(words[1], List.of(words).subList(2, words.length));
            } else if (words[0].equals("quit") && words.length == 2 && server.getPlayerExact(words[1]) != null) {
                server.quit(server.getPlayerExact(words[1]));
            } else if (words.length > 1 && words[1].startsWith("/") && (player != null || words[0].equals("console"))) {
                String command = String.join(" ", Arrays.copyOfRange(words, 1, words.length)).substring(1);
                server.dispatchCommand(player != null ? player : server.getConsoleSender(), command);
            } else if (player != null && words.length == 3 && words[1].equals("click")) {
                player.click(Integer.parseInt(words[2]));
            } else if (!words[0].isEmpty()) {
                server.print("Not understood (or no such player online): " + line);
            }
        });
        server.settle();
    }
}
