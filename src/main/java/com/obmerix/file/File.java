/*
 * Keeps the parent and child strings given to the constructor and forces the child to start with
 * the separator.
 */
package com.obmerix.file;

public class File
        extends java.io.File
{
    private String m_Parent;
    private String m_Child;

    public File(String inParent, String inChild)
    {
        super(inParent, inChild);

        m_Parent = inParent;
        m_Child = inChild;

        // This also catches a separator found later in the string: "a/b" becomes "/a/b".
        if (m_Child.indexOf(separatorChar) != 0)
        {
            m_Child = separatorChar + m_Child;
        }
    }

    public String getParent()
    {
        return m_Parent;
    }

    public String getChild()
    {
        return m_Child;
    }
}
