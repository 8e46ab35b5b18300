/*
 * Callback holding a q. then() forwards to handleResult(), which picks one of the calls on
 * runnable.b from runnable.a and the task's c() and d() results, and always returns null.
 */
package unnamed;

class ResultHandler implements k {

	final q runnable;
	
	ResultHandler(q runnable) {
		this.runnable = runnable;
	}
	
	@Override
    public Object then(l task) {
    	return handleResult(task);
    }
	
	public Void handleResult(l task) {
    	if (runnable.a == null || !runnable.a.a()) {
    		if (task.c()) {
                runnable.b.c();
            } else if (task.d()) {
                runnable.b.b(task.f());
            } else {
                runnable.b.b(task.e());
            }
    	}
    	else {
    		this.runnable.b.c();
    	}
        
        return null;
    }
}
