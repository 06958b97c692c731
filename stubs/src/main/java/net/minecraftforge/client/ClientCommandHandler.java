// Stand-in for Forge 1.8.9's ClientCommandHandler (stubs/: the real game can't be had here).
package net.minecraftforge.client;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;

/** Client-side commands: a typed "/name args..." runs the command with that name or alias. */
public class ClientCommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();

    private final Map<String, ICommand> commands = new HashMap<>();

    public ICommand func_71560_a(ICommand command) {
        commands.put(command.func_71517_b(), command);
        List<String> aliases = command.func_71514_a();
        if (aliases != null) {
            for (String alias : aliases) {
                if (!commands.containsKey(alias)) commands.put(alias, command);
            }
        }
        return command;
    }

    /** Returns 1 if a command ran, 0 if none matched or the sender may not use it. */
    public int func_71556_a(ICommandSender sender, String line) {
        line = line.trim();
        if (line.startsWith("/")) line = line.substring(1);
        String[] words = line.split(" ");
        ICommand command = commands.get(words[0]);
        if (command == null || !command.func_71519_b(sender)) return 0;
        command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
        return 1;
    }
}
