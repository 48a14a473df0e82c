% xp = l1eq_pd(x0, A, At, b, pdtol, pdmaxiter, cgtol, cgmaxiter)
% Solves min ||x||_1 subject to A*x = b as the LP min sum(u) subject to -u <= x <= u, A*x = b,
% by a primal-dual interior-point method (Boyd and Vandenberghe, Convex Optimization, 11.7).
% At is unused for a matrix A. Char inputs are read with str2num.
function xp = l1eq_pd(x0, A, At, b, pdtol, pdmaxiter, cgtol, cgmaxiter)
  if nargin < 5, pdtol = 1e-3; end
  if nargin < 6, pdmaxiter = 50; end
  if nargin < 7, cgtol = 1e-8; end
  if nargin < 8, cgmaxiter = 200; end
  x0 = num(x0); A = num(A); b = num(b); pdtol = num(pdtol);
  pdmaxiter = num(pdmaxiter); cgtol = num(cgtol); cgmaxiter = num(cgmaxiter);
  x = x0(:);
  b = b(:);
  N = numel(x);
  alpha = 0.01;
  beta = 0.5;
  mu = 10;
  % Strictly feasible for the inequalities: u > |x|
  u = 0.95*abs(x) + 0.1*max(abs(x));
  if all(u == 0), u = ones(N, 1); end
  lamu1 = -1./(x - u);
  lamu2 = -1./(-x - u);
  v = -A*(lamu1 - lamu2);
  for iter = 1:pdmaxiter
    f1 = x - u;
    f2 = -x - u;
    eta = -(f1'*lamu1 + f2'*lamu2);
    if eta < pdtol, break; end
    t = mu*2*N/eta;
    [rx, ru, rc1, rc2, rpri] = residuals(x, u, lamu1, lamu2, v, A, b, t);
    % Newton step reduced to the equality multipliers: H*dv = w
    s1 = -lamu1./f1;
    s2 = -lamu2./f2;
    sig1 = s1 + s2;
    sig2 = s2 - s1;
    sigx = 4*s1.*s2./sig1;
    wa = rc1./f1 - rc2./f2;
    wb = rc1./f1 + rc2./f2 - ru;
    w1 = -rx - wa - sig2.*wb./sig1;
    H = A*diag(1./sigx)*A';
    [dv, ~, cgres] = pcg(H, A*(w1./sigx) + rpri, cgtol, cgmaxiter);
    if cgres > 0.5, break; end
    dx = (w1 - A'*dv)./sigx;
    du = (wb - sig2.*dx)./sig1;
    dlamu1 = rc1./f1 + s1.*(dx - du);
    dlamu2 = rc2./f2 - s2.*(dx + du);
    % Backtracking: multipliers positive, inequalities strict, residual norm reduced
    lam = [lamu1; lamu2];
    dlam = [dlamu1; dlamu2];
    s = 0.99*min([1; -lam(dlam < 0)./dlam(dlam < 0)]);
    while any(abs(x + s*dx) >= u + s*du)
      s = beta*s;
    end
    rnorm = norm([rx; ru; rc1; rc2; rpri]);
    for back = 1:32
      [rx, ru, rc1, rc2, rpri] = residuals(x + s*dx, u + s*du, lamu1 + s*dlamu1, ...
                                           lamu2 + s*dlamu2, v + s*dv, A, b, t);
      if norm([rx; ru; rc1; rc2; rpri]) <= (1 - alpha*s)*rnorm, break; end
      s = beta*s;
    end
    x = x + s*dx;
    u = u + s*du;
    v = v + s*dv;
    lamu1 = lamu1 + s*dlamu1;
    lamu2 = lamu2 + s*dlamu2;
  end
  xp = x;
end

function [rx, ru, rc1, rc2, rpri] = residuals(x, u, lamu1, lamu2, v, A, b, t)
  rx = lamu1 - lamu2 + A'*v;
  ru = 1 - lamu1 - lamu2;
  rc1 = -lamu1.*(x - u) - 1/t;
  rc2 = -lamu2.*(-x - u) - 1/t;
  rpri = A*x - b;
end

function v = num(v)
  if ischar(v), v = str2num(v); end
end
