// Stand-in for Minecraft 1.12.2's EntityPlayerSP: attack strength set by the host; the status messages it is sent.
package net.minecraft.client.entity;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.text.TextComponentTranslation;

public class EntityPlayerSP extends EntityLivingBase {
    public float cooledAttackStrength = 1.0F;
    public TextComponentTranslation lastMessage;
    public boolean lastMessageActionBar;

    public float func_184825_o(float adjustTicks) {
        return cooledAttackStrength;
    }

    public void func_146105_b(TextComponentTranslation message, boolean actionBar) {
        this.lastMessage = message;
        this.lastMessageActionBar = actionBar;
    }
}
