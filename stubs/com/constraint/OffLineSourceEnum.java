// Stand-in for the 17kouyu SDK's com.constraint.OffLineSourceEnum (offline resource sets; no caller names one).
package com.constraint;

public enum OffLineSourceEnum {
}
