package com.zaldeno.skininstrument.fragment;

import android.content.Intent;
import android.view.View;

import com.zaldeno.skininstrument.MainActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class NavigationForStartFragment$1 implements View.OnClickListener {
  final NavigationForStartFragment fragment;
  
  NavigationForStartFragment$1(NavigationForStartFragment fragment)
  {
    this.fragment = fragment;
  }

public void onClick(View view)
{
NBSEventTrace.onClickEvent(view);
  Intent intent = new Intent(this.fragment.getActivity(), MainActivity.class);
  this.fragment.startActivity(intent);
  this.fragment.getActivity().finish();
}
}
