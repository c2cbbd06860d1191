// Stand-in for lotus.notes.AgentSecurityManagerExtender (Notes client): code that tells the agent
// security manager which security context the current thread runs in.
package lotus.notes;

public interface AgentSecurityManagerExtender {

	AgentSecurityContext getSecurityContext();
}
