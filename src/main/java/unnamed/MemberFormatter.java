/*
 * Turns Class objects and member names into display strings, with flags deciding whether names
 * lose their package prefix, whether parameter and exception types are spelled out, and whether
 * modifiers appear. Three shared presets, DEFAULT, SHORT and DETAILED, are set up in static
 * blocks; the append methods write into a caller's StringBuffer and use formatType for each listed
 * type.
 */
package unnamed;

import java.lang.reflect.Modifier;

class MemberFormatter
{
    int style;

    boolean simpleNames = true;
    boolean showParams = true;
    boolean showExceptions = false;
    boolean showModifiers = false;
    boolean simpleMemberNames = false;

    static MemberFormatter DEFAULT = new MemberFormatter();

    /**
     * DEFAULT shows short names and hides parameter types, so parameter lists collapse to "()" or
     * "(..)".
     */
    static
    {
        DEFAULT.simpleNames = true;
        DEFAULT.showParams = false;
        DEFAULT.showExceptions = false;
        DEFAULT.showModifiers = false;
        DEFAULT.simpleMemberNames = true;
        DEFAULT.style = 0;
    }

    static MemberFormatter SHORT;

    static
    {
        SHORT = new MemberFormatter();
        SHORT.simpleNames = true;
        SHORT.showParams = true;
        SHORT.showExceptions = false;
        SHORT.showModifiers = false;
        SHORT.simpleMemberNames = false;
        DEFAULT.style = 1;
    }

    static MemberFormatter DETAILED;

    static
    {
        DETAILED = new MemberFormatter();
        DETAILED.simpleNames = false;
        DETAILED.showParams = true;
        DETAILED.showExceptions = false;
        DETAILED.showModifiers = true;
        DETAILED.simpleMemberNames = false;
        DETAILED.style = 2;
    }


    public void appendParameters(StringBuffer buf, Class[] params)
    {
        // A null array appends nothing, not even parentheses.
        if (params == null) return;
        if (showParams)
        {
            buf.append("(");
            appendTypes(buf, params);
            buf.append(")");
        }
        else
            buf.append((params.length == 0) ? "()" : "(..)");
    }

    public void appendExceptions(StringBuffer buf, Class[] exceptions)
    {
        // Writes nothing unless exceptions are enabled and at least one is given; otherwise
        // appends " throws " followed by the comma-separated types.
        if (!showExceptions || exceptions == null || exceptions.length == 0) return;

        buf.append(" throws ");
        appendTypes(buf, exceptions);
    }

    public void appendTypes(StringBuffer buf, Class[] types)
    {
        for (int i = 0; i < types.length; i++)
        {
            if (i > 0)
            {
                buf.append(", ");
            }
            buf.append(formatType(types[i]));
        }
    }

    /**
     * Returns the text after the last '-', or the whole name if it has none: "a-b-c" gives "c".
     */
    String lastDashSegment(String name)
    {
        int pos = name.lastIndexOf('-');
        if (pos == -1)
        {
            return name;
        }

        return name.substring(pos + 1);
    }

    String modifierPrefix(int mods)
    {
        if (!showModifiers)
            return "";

        // Modifier.toString(Modifier.PUBLIC | Modifier.STATIC) is "public static", returned here
        // as "public static " so it can precede a name; with no modifiers the result is "".
        String string = Modifier.toString(mods);
        if (string.length() == 0)
            return "";
        else
            return string + " ";
    }

    public String formatMember(Class clazz, String name)
    {
        return formatClass(clazz, name, simpleMemberNames);
    }

    public String formatType(Class clazz)
    {
        return formatClass(clazz, clazz.getName(), simpleNames);
    }

    /**
     * A null class gives "ANONYMOUS"; arrays recurse on the component type's own name, ignoring
     * name, and add "[]" per level, so String[][] with shortName becomes "String[][]"; otherwise
     * '$' becomes '.', so "a.b.Outer$Inner" shortens to "Outer.Inner".
     */
    String formatClass(Class clazz, String name, boolean shortName)
    {
        if (clazz == null)
            return "ANONYMOUS";
        if (clazz.isArray())
        {
            Class componentType = clazz.getComponentType();
            return formatClass(componentType, componentType.getName(), shortName) + "[]";
        }
        else if (shortName)
        {
            return lastDotSegment(name).replace('$', '.');
        }
        else
            return name.replace('$', '.');
    }


    /**
     * Text after the last '.', or the whole name if it has none: "java.lang.String" gives
     * "String".
     */
    String lastDotSegment(String name)
    {
        int i = name.lastIndexOf('.');
        if (i == -1)
            return name;
        else
            return name.substring(i + 1);
    }

}
