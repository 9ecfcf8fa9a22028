/*
 * Keeps the CommandManager from registration; reading command before registerCommand throws, which
 * commandIsInit checks.
 */
package com.valletix.common.command

class ICommandImpl : ICommand {

    private lateinit var _command: CommandManager

    override val command: CommandManager
        get() = _command

    override fun commandIsInit(): Boolean = this::_command.isInitialized

    override fun registerCommand(any: Any) {
        _command = CommandManager.register(any)
    }
}
