// Stand-in for lotus.notes.AgentSecurityContext (Notes client): the security context an agent
// security manager extender hands back for the current thread. The program only holds it.
package lotus.notes;

public class AgentSecurityContext {
}
