/*
 * Holds one lazily created instance with a concurrent queue of canvas objects. enqueue adds an
 * item and, unless the running flag is set, starts a thread that polls until the queue is empty,
 * discarding items.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

final class TaskQueue {
	protected ConcurrentLinkedQueue<CanvasObject> queue = null;
	protected boolean running = false;
	
	private TaskQueue() {
		queue = new ConcurrentLinkedQueue<CanvasObject>();
	}
	
	static final class Holder {
		static final TaskQueue INSTANCE = new TaskQueue();
	}
	
	public final void enqueue(CanvasObject item) {
		queue.add(item);
		
		if(!running)
			new Thread(new Runnable() {
				@Override
				public final void run() {
					do {
						running = true;
					} while(queue.poll() != null);
					running = false;
				}
			}).start();    
	}
}
