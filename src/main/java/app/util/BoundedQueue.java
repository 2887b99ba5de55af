/*
 * A Queue that delegates every operation to a ConcurrentLinkedQueue and caps its length at
 * capacity, but only through offer: add and addAll append with no limit. ExceptionReporter relies
 * on offer to keep its recent-keys window at a fixed size.
 */
package app.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BoundedQueue<E> implements Queue<E> {
    public ConcurrentLinkedQueue<E> queue;
    /**
     * Not validated: with capacity 0, each offer polls and then appends, so the queue still holds
     * one element.
     */
    public int capacity;

    public BoundedQueue(int capacity) {
        queue = new ConcurrentLinkedQueue<>();
        this.capacity = capacity;
    }

    @Override
    public boolean add(E o) {
        // Bypasses the capacity check in offer.
        return queue.add(o);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        return queue.addAll(collection);
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public boolean contains(Object o) {
        return queue.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return queue.containsAll(collection);
    }

    @Override
    public E element() {
        return queue.element();
    }

    @Override
    public boolean isEmpty() {
        return queue.size() == 0;
    }

    @Override
    public Iterator<E> iterator() {
        return queue.iterator();
    }

    // Drops the oldest element once the capacity is reached
    @Override
    public boolean offer(E o) {
        // With capacity 20 and 20 elements, the head is polled first and the new element appended,
        // so the size stays 20. size() walks the whole linked queue on each call.
        if (queue.size() >= capacity) {
            queue.poll();
        }
        return queue.offer(o);
    }

    @Override
    public E peek() {
        return queue.peek();
    }

    @Override
    public E poll() {
        return queue.poll();
    }

    @Override
    public E remove() {
        return queue.remove();
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return queue.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return queue.retainAll(collection);
    }

    @Override
    public int size() {
        return queue.size();
    }

    @Override
    public Object[] toArray() {
        return queue.toArray();
    }

    @Override
    public boolean remove(Object o) {
        return queue.remove(o);
    }

    @Override
    public <T> T[] toArray(T[] ts) {
        return queue.toArray(ts);
    }
}
