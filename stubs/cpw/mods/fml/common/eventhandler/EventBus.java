package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FML's event bus (the host), not part of the mod: register takes each
 * {@link SubscribeEvent} method of an object, post calls those that accept the event, highest
 * priority first.
 */
public class EventBus
{
    /** One list a priority, HIGHEST first; each keeps its listeners in registration order. */
    private final List<List<Object[]>> listeners = new ArrayList<List<Object[]>>();

    public EventBus()
    {
        for (int i = 0; i < EventPriority.values().length; i++)
        {
            listeners.add(new ArrayList<Object[]>());
        }
    }

    public void register(Object target)
    {
        for (Method method : target.getClass().getMethods())
        {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe != null)
            {
                listeners.get(subscribe.priority().ordinal()).add(new Object[] { target, method });
            }
        }
    }

    public void post(Event event)
    {
        for (List<Object[]> level : listeners)
        {
            for (Object[] listener : new ArrayList<Object[]>(level))
            {
                Method method = (Method) listener[1];
                if (!method.getParameterTypes()[0].isInstance(event))
                {
                    continue;
                }
                try
                {
                    method.invoke(listener[0], event);
                }
                catch (Exception exception)
                {
                    throw new RuntimeException(exception);
                }
            }
        }
    }
}
