/*
 * Stand-in for the Minecraft server that loads SHomes (stubs/): a console server that plays the
 * host's part and no more. It makes the worlds "world" and "world_nether", registers an economy
 * behind Vault (balances in a map, standing in for the economy plugin), loads the plugin from
 * plugin.yml into plugins/SHomes, then runs lines from standard input between ticks, 20 a second.
 * README.md lists the lines it takes.
 */
package consoleserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class ConsoleServer implements Server, PluginManager, ServicesManager, BukkitScheduler, ConsoleCommandSender {
    private final PrintStream out;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, ConsolePlayer> players = new LinkedHashMap<>();
    /** Every player who has joined, online or not, as a server's user cache keeps them. */
    private final Map<UUID, ConsolePlayer> knownPlayers = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<Plugin, List<Handler>> handlers = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    public final MapEconomy economy = new MapEconomy();
    private long currentTick;

    public ConsoleServer(PrintStream out) {
        this.out = out;
        for (String name : List.of("world", "world_nether")) {
            worlds.put(name, new ConsoleWorld(name));
        }
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(System.out);
        server.start(new File("plugins"), true);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long nextTick = System.currentTimeMillis() + 50;
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (!server.handle(line)) {
                    server.stop();
                    System.exit(0);
                }
            }
            server.tick();
            Thread.sleep(Math.max(0, nextTick - System.currentTimeMillis()));
        }
    }

    /** Loads the plugin from plugin.yml into pluginsFolder and enables it. */
    public JavaPlugin start(File pluginsFolder, boolean withEconomy) throws ReflectiveOperationException {
        if (withEconomy) {
            services.put(Economy.class, new RegisteredServiceProvider<>(economy));
        }
        JavaPlugin plugin = JavaPluginLoader.loadPlugin(this, pluginsFolder);
        plugins.add(plugin);
        enablePlugin(plugin);
        return plugin;
    }

    public void stop() {
        plugins.forEach(this::disablePlugin);
    }

    /** Runs one input line; false for "stop". */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            ConsolePlayer player = words.length > 1 ? players.get(words[1].toLowerCase()) : null;
            switch (words[0]) {
                case "" -> { }
                case "stop" -> { return false; }
                case "join" -> {
                    players.put(words[1].toLowerCase(), knownPlayers.computeIfAbsent(offlineId(words[1]), id -> new ConsolePlayer(words[1], id)));
                    println(words[1] + " joined the game");
                }
                case "quit" -> println(players.remove(words[1].toLowerCase()).getName() + " left the game");
                case "perm" -> player.permissions.add(words[2]);
                case "money" -> {
                    if (words.length > 2) {
                        economy.balances.put(player.getUniqueId(), Double.parseDouble(words[2]));
                    }
                    println(player.getName() + " has " + economy.getBalance(player));
                }
                case "move" -> {
                    Location to = new Location(worlds.get(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]),
                            words.length > 7 ? Float.parseFloat(words[6]) : player.location.getYaw(), words.length > 7 ? Float.parseFloat(words[7]) : player.location.getPitch());
                    callEvent(new PlayerMoveEvent(player, player.location, to));
                    // The player moves even if a handler cancelled the event, unlike Bukkit, where
                    // a cancelled PlayerMoveEvent keeps the player where they were.
                    player.location = to;
                }
                case "damage" -> callEvent(new EntityDamageEvent(player));
                case "respawn" -> {
                    PlayerRespawnEvent event = new PlayerRespawnEvent(player, worlds.get("world").getSpawnLocation());
                    callEvent(event);
                    player.location = event.getRespawnLocation();
                    player.print("respawned at " + describe(player.location));
                }
                default -> {
                    if (words[0].startsWith("/")) {
                        dispatch(this, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
                    } else if (players.containsKey(words[0].toLowerCase()) && words.length > 1 && words[1].startsWith("/")) {
                        dispatch(players.get(words[0].toLowerCase()), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
                    } else {
                        println("Unknown line (players: " + players.keySet() + "): " + line);
                    }
                }
            }
        } catch (RuntimeException e) {
            println("Cannot run \"" + line + "\": " + e);
        }
        return true;
    }

    private void dispatch(CommandSender sender, String label, String[] args) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label.toLowerCase());
            if (command != null) {
                try {
                    command.execute(sender, label, args);
                } catch (RuntimeException e) {
                    sender.sendMessage(ChatColor.COLOR_CHAR + "cAn internal error occurred while attempting to perform this command");
                    e.printStackTrace(out);
                }
                return;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (!task.cancelled && currentTick >= task.nextRun) {
                task.nextRun = currentTick + task.period;
                task.runnable.run();
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    /**
     * Handlers run in registration order, with no regard to EventPriority or ignoreCancelled,
     * unlike Bukkit, which orders them by priority and skips ignoreCancelled handlers once an
     * event is cancelled.
     */
    public void callEvent(Event event) {
        for (List<Handler> list : new ArrayList<>(handlers.values())) {
            for (Handler handler : list) {
                if (handler.method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        handler.method.invoke(handler.listener, event);
                    } catch (ReflectiveOperationException e) {
                        println("Could not pass event " + event.getClass().getSimpleName());
                        e.printStackTrace(out);
                    }
                }
            }
        }
    }

    private void println(String text) {
        out.println(ChatColor.stripColor(text));
    }

    private static String describe(Location location) {
        return location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ() + " " + location.getYaw() + " " + location.getPitch();
    }

    // Server

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.id.equals(id)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    /** A player who never joined has no name. */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return knownPlayers.getOrDefault(id, new ConsolePlayer(null, id));
    }

    /** A name that never joined gets the UUID an offline-mode server gives it. */
    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return knownPlayers.values().stream().filter(player -> player.name.equalsIgnoreCase(name)).findFirst()
                .orElseGet(() -> knownPlayers.computeIfAbsent(offlineId(name), id -> new ConsolePlayer(name, id)));
    }

    private static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    // PluginManager

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.computeIfAbsent(plugin, key -> new ArrayList<>()).add(new Handler(listener, method));
            }
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.stream().filter(plugin -> plugin.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        handlers.remove(plugin);
        tasks.stream().filter(task -> task.plugin == plugin).forEach(Task::cancel);
        plugin.onDisable();
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        plugin.onEnable();
    }

    // ServicesManager

    @SuppressWarnings("unchecked")
    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    // BukkitScheduler

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    // ConsoleCommandSender

    @Override
    public void sendMessage(String message) {
        println(message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    private record Handler(Listener listener, Method method) {
    }

    private static class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long nextRun;
        boolean cancelled;

        Task(Plugin plugin, Runnable runnable, long nextRun, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private record ConsoleWorld(String name) implements World {
        @Override
        public String getName() {
            return name;
        }

        @Override
        public Block getBlockAt(int x, int y, int z) {
            return new ConsoleBlock(this, x, y, z);
        }

        @Override
        public Location getSpawnLocation() {
            // The spawn is always 0, 64, 0 in this stub, where a Bukkit world returns its own
            // stored spawn point.
            return new Location(this, 0, 64, 0);
        }
    }

    private record ConsoleBlock(World world, int x, int y, int z) implements Block {
    }

    /** A player who joined from the console; the UUID is derived from the name as offline-mode servers do. */
    private class ConsolePlayer implements Player {
        final String name;
        final UUID id;
        final Set<String> permissions = new HashSet<>();
        Location location = worlds.get("world").getSpawnLocation();

        ConsolePlayer(String name, UUID id) {
            this.name = name;
            this.id = id;
        }

        void print(String text) {
            println("[" + name + "] " + text);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            return id;
        }

        @Override
        public World getWorld() {
            return location.getWorld();
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public boolean teleport(Location to) {
            // The location is set without firing a PlayerTeleportEvent, which Bukkit's teleport
            // does fire.
            location = to;
            print("teleported to " + describe(to));
            return true;
        }

        @Override
        public void playSound(Location at, Sound sound, float volume, float pitch) {
            print("sound " + sound);
        }

        @Override
        public boolean hasPermission(String node) {
            // Only nodes added by a perm line count in this stub; Bukkit also grants nodes through
            // op status and the defaults of registered permissions.
            return permissions.contains(node);
        }

        @Override
        public void sendMessage(String message) {
            print(message);
        }
    }

    /** Stands in for the economy plugin behind Vault. */
    public static class MapEconomy implements Economy {
        final Map<UUID, Double> balances = new HashMap<>();

        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }

        @Override
        public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
            double balance = getBalance(player) - amount;
            balances.put(player.getUniqueId(), balance);
            return new EconomyResponse(amount, balance);
        }
    }
}
